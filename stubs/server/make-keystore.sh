#!/bin/sh
# Makes the key store of the school's stand-in server (stubs/server/java/school/SchoolServer.java)
# and a trust store holding its certificate, for the JVM's javax.net.ssl.trustStore setting.
# Run from the repository root; the output folder defaults to target/stubs.
set -e
OUT="${1:-target/stubs}"
SAN="dns:www.app-host.example,dns:www.backend.example,dns:www.dallanex.com,dns:www.nursery-app.example"
SAN="$SAN,dns:www.app.example,dns:api.example,dns:www.nursery-service.example,dns:api.nursery-app.example"
SAN="$SAN,dns:www.service-host.example,dns:www.app-backend.example,dns:localhost,ip:127.0.0.1"

mkdir -p "$OUT"
# Made once: a server already running keeps the certificate that the trust store holds.
[ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.p12" ] && exit 0
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.pem"
keytool -genkeypair -alias school -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=www.app-host.example, O=School server stand-in" -ext "SAN=$SAN" \
    -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias school -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit \
    -file "$OUT/server.pem"
keytool -importcert -noprompt -alias school -file "$OUT/server.pem" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
