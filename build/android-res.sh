#!/bin/bash
# Opens each AAR that Maven copied to target/aar: its classes join target/classes (the class path of
# the build and of the tests), its res/ goes to aapt, which makes the R classes of the app and of the
# libraries and the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/robolectric
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qqo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    # Newer resource syntax that Debian's aapt reads in its older form: <id> tags, and formats
    # restated for the platform's own attributes.
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' {} +
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview's R class is among the app's sources.
  [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J target/generated-sources/r -F target/robolectric/resources.ap_
