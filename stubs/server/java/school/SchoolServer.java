/*
 * Stand-in for the school's server, which can't be had: a small HTTPS server for runs and tests.
 * It answers every ws_ service of the app (POST https://<host>/appmovil/<ws>) from its data file,
 * stubs/server/school-data.json, and the request, and serves the files of stubs/server/files that
 * its answers point to (GET, by the last segment of the path). The data is kept in memory: a sent
 * message, a report marked read or a push token changes data(), never the file.
 *
 * Dates in the data file are given as "hace" (days before today) or, for stored messages, as
 * "fecha" (yyyy-MM-dd); activities may add "dentro" (days from today until they take place).
 *
 * It listens where the JVM's hosts file (stubs/hosts) points the app's host names.
 *
 * System properties: school.keystore (default target/stubs/server.p12, PKCS12, password
 * changeit), school.data, school.files, school.port (default 443).
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SchoolServer {

    private static final String ROOT = "stubs/server/";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final String[] DIAS = {"lunes", "martes", "miércoles", "jueves", "viernes", "sábado", "domingo"};
    /** Data lists behind the tipo (1 to 10) of a historico_centro row, as SliderListAdapter opens them. */
    private static final String[] SECCIONES = {"menus", "programas", "galerias", "calendario", "extraescolares",
            "proyecto", "normas", "impresos", "contacta", "especiales"};

    /** LoginResult.RESULT_LOGIN_NOT_FOUND and CommonResult.RESULTADO_ERROR. */
    private static final int LOGIN_NOT_FOUND = 2;
    private static final int ERROR = -1;
    private static final Comparator<JSONObject> NEWEST = Comparator.comparing(SchoolServer::dia, Comparator.reverseOrder());

    private static JSONObject sData;
    private static boolean sStarted;

    private SchoolServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("SchoolServer listening on port " + port());
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM. If the port is taken (a server already running in another
     * process), it just returns.
     */
    public static synchronized void start() {
        if (sStarted) return;
        try {
            data();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("school.keystore", "target/stubs/server.p12")))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.app-host.example"), port()), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", SchoolServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon state of the thread that starts it, so a
            // test JVM can still end while the server runs.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sStarted = true;
        } catch (BindException e) {
            sStarted = true;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("SchoolServer could not start: " + e, e);
        }
    }

    /** The live data: what the answers are computed from, with the messages, reads and tokens since start. */
    public static synchronized JSONObject data() {
        if (sData == null) {
            try {
                Path file = Paths.get(System.getProperty("school.data", ROOT + "school-data.json"));
                sData = new JSONObject(new String(Files.readAllBytes(file), UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("SchoolServer could not read its data: " + e, e);
            }
        }
        return sData;
    }

    private static int port() {
        return Integer.parseInt(System.getProperty("school.port", "443"));
    }

    // HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = ex.getRequestMethod().equals("POST");
            if (path.startsWith("/appmovil/") && post) {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
                JSONObject answer;
                try {
                    synchronized (SchoolServer.class) {
                        answer = service(path.substring("/appmovil/".length()), new JSONObject(body.isEmpty() ? "{}" : body),
                                "https://" + ex.getRequestHeaders().getFirst("Host") + "/");
                    }
                } catch (JSONException e) {
                    send(ex, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(UTF_8));
                    return;
                }
                if (answer == null) send(ex, 404, "text/plain", "Unknown service".getBytes(US_ASCII));
                else send(ex, 200, "application/json; charset=utf-8", ascii(answer.toString()).getBytes(US_ASCII));
            } else if (ex.getRequestMethod().equals("GET") && !path.startsWith("/appmovil/")) {
                serveFile(ex, path);
            } else {
                send(ex, 405, "text/plain", (post ? "GET only" : "POST only").getBytes(US_ASCII));
            }
        } finally {
            ex.close();
        }
    }

    /** Any folder prefix resolves: the file is looked up by the last segment of the path. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = Paths.get(System.getProperty("school.files", ROOT + "files")).resolve(name);
        if (name.isEmpty() || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(US_ASCII));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("pdf") ? "application/pdf" : ext.equals("mp3") ? "audio/mpeg"
                : ext.equals("jpg") ? "image/jpeg" : ext.equals("png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Non-ASCII characters go out as \\u escapes, so the answer reads the same in any charset. */
    private static String ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (char ch : json.toCharArray()) {
            if (ch < 0x80) b.append(ch);
            else b.append(String.format("\\u%04x", (int) ch));
        }
        return b.toString();
    }

    // Services

    private static JSONObject service(String ws, JSONObject req, String base) throws JSONException {
        switch (ws) {
            case "ws_usuario_login": return login(req);
            case "ws_usuario_remind": return remind(req);
            case "ws_usuario_home": return home(req, base);
            case "ws_usuario_fichas": return fichas(req);
            case "ws_usuario_mensajes": return mensajes(req);
            case "ws_usuario_insert_mensaje": return insertMensaje(req);
            case "ws_usuario_informes": return informes(req);
            case "ws_usuario_informe": return informe(req);
            case "ws_app_token": return token(req);
            case "ws_centro_normas": return centreList(req, "normas");
            case "ws_centro_noticias": return centreList(req, "noticias");
            case "ws_centro_impresos": return centreList(req, "impresos");
            case "ws_centro_programa_educativo": return centreList(req, "programas");
            case "ws_centro_proyecto": return centreList(req, "proyecto");
            case "ws_centro_comidas": return centreList(req, "menus");
            case "ws_centro_calendario": return centreList(req, "calendario");
            case "ws_centro_extraescolares": return centreList(req, "extraescolares");
            case "ws_centro_especiales": return centreList(req, "especiales");
            case "ws_centro_galerias": return centreList(req, "galerias");
            case "ws_centro_contacta": return centreList(req, "contacta");
            default: return null;
        }
    }

    /*
     * ws_usuario_login: {"email", "password"}. On success (codigoRespuesta 0) the top-level keys are
     * named like LoginResult's fields: id_padre, id_centro, nombre, email, carpeta, nombre_tutor,
     * email_tutor, tw, fb, blog (the centre's blog address, a string), acceso, horarios (int, for
     * setEnabledSchedule), hijos (array in Hijo's keys), historico (array in Historico's keys),
     * historico_centro (HistoricoCentro's keys),
     * noticias (Noticias' keys) and configuracion (object). The arrays are JSON arrays: Android's
     * optString/getString give their JSON text, which the profile stores and HomeActivity parses.
     * A wrong e-mail or password answers LoginResult.RESULT_LOGIN_NOT_FOUND (2).
     */
    private static JSONObject login(JSONObject req) throws JSONException {
        JSONObject padre = padrePorEmail(req.optString("email"));
        if (padre == null || !padre.optString("password").equals(req.optString("password"))) {
            return setCodigo(answer(req), LOGIN_NOT_FOUND, "Usuario o contraseña incorrectos");
        }
        return perfil(req, padre, null);
    }

    /** ws_usuario_remind: {"email"}; 0 when the e-mail is known, -1 otherwise. */
    private static JSONObject remind(JSONObject req) throws JSONException {
        JSONObject padre = padrePorEmail(req.optString("email"));
        JSONObject ans = put(answer(req), "mantenimiento", 0);
        if (padre == null) return setCodigo(ans, ERROR, "El e-mail no está registrado");
        ans.put("mantenimiento", config(centro(padre.optString("id_centro"))).optInt("mantenimiento"));
        return setCodigo(ans, 0, "Te hemos enviado un e-mail a " + padre.optString("email") + " para recuperar tu contraseña");
    }

    /** ws_usuario_home: {"idpadre", "idcentro"}; the profile, the blog card, the top banner and the warning. */
    private static JSONObject home(JSONObject req, String base) throws JSONException {
        JSONObject padre = find("padres", "id_padre", req.optString("idpadre"));
        if (padre == null || !padre.optString("id_centro").equals(req.optString("idcentro"))) {
            return setCodigo(answer(req), ERROR, "Usuario no encontrado");
        }
        return perfil(req, padre, base);
    }

    /** The profile for the login (base null) or for the home service. */
    private static JSONObject perfil(JSONObject req, JSONObject padre, String base) throws JSONException {
        JSONObject c = centro(padre.optString("id_centro"));
        String idPadre = padre.optString("id_padre");
        JSONObject ans = put(answer(req), "id_padre", idPadre, "id_centro", c.optString("id_centro"),
                "nombre", padre.optString("nombre"), "email", padre.optString("email"), "horarios", config(c).optInt("horarios"));
        for (String k : new String[]{"carpeta", "nombre_tutor", "email_tutor", "tw", "fb", "acceso"}) {
            ans.put(k, c.optString(k));
        }
        JSONArray hijos = new JSONArray();
        for (JSONObject h : hijosDe(idPadre)) {
            hijos.put(put(copy(h, "padres"), "id_padre", idPadre, "foto", ruta(c, "hijos", h.optString("foto"))));
        }
        JSONArray historicoCentro = historicoCentro(c);
        put(ans, "hijos", hijos, "historico", historico(padre), "historico_centro", historicoCentro, "noticias", lista(c, "noticias"));
        if (base == null) {
            return put(ans, "blog", c.optString("blog"), "configuracion", config(c));
        }
        JSONObject entrada = c.optJSONObject("blog_entrada");
        if (entrada != null) {
            ans.put("blog", put(new JSONObject(), "titulo", entrada.optString("titulo"),
                    "fecha", dia(entrada).format(DMY), "url", entrada.optString("url")));
        }
        JSONObject banner = c.optJSONObject("top_banner");
        if (banner != null) {
            ans.put("top_banner", put(new JSONObject(), "imagen", base + ruta(c, "banner", banner.optString("imagen")),
                    "url", banner.optString("url")));
        }
        return put(ans, "aviso_titulo", c.optString("aviso_titulo"), "aviso_texto", c.optString("aviso_texto"));
    }

    /** The parent's children's daily records, messages from the school and reports, newest first. */
    private static JSONArray historico(JSONObject padre) throws JSONException {
        String idPadre = padre.optString("id_padre");
        List<JSONObject> filas = new ArrayList<>();
        for (JSONObject h : hijosDe(idPadre)) {
            String idHijo = h.optString("id_hijo");
            for (JSONObject f : items("fichas", "id_hijo", idHijo)) {
                filas.add(fila(h, "Ficha", f.optString("id_ficha"), dia(f).format(YMD), f, f.optString("visto", "0")));
            }
            for (JSONObject m : mensajesDe(idPadre, idHijo)) {
                if (m.optString("sentido").equals("2")) {
                    filas.add(fila(h, "Mensaje", m.optString("id_mensaje"), m.optString("id_mensaje"), m, m.optString("visto", "0")));
                }
            }
            for (JSONObject i : items("informes", "id_hijo", idHijo)) {
                filas.add(fila(h, "Informe", i.optString("id_informe"), i.optString("id_informe"), i, i.optString("leido", "0")));
            }
        }
        filas.sort(NEWEST);
        return new JSONArray(filas);
    }

    /** A historico row; idd is what a tap hands on: a record's day (yyyy-MM-dd), a message's or a report's id. */
    private static JSONObject fila(JSONObject hijo, String seccion, String id, String idd, JSONObject item, String visto)
            throws JSONException {
        LocalDate d = dia(item);
        return put(new JSONObject(), "id_historico", seccion.toLowerCase() + "-" + id, "id_hijo", hijo.optString("id_hijo"),
                "nombre", hijo.optString("nombre"), "seccion", seccion, "idd", idd, "fecha", d.format(YMD),
                "fec2", d.format(YMD), "fecha_format", d.format(DMY), "hacedias", hacedias(d), "visto", visto,
                "importante", item.optString("importante", "0"), "sentido", item.optString("sentido", "2"));
    }

    /** One row per section of the centre that has items, dated by its newest item. */
    private static JSONArray historicoCentro(JSONObject c) throws JSONException {
        JSONArray a = new JSONArray();
        for (int tipo = 1; tipo <= SECCIONES.length; tipo++) {
            List<JSONObject> l = items(SECCIONES[tipo - 1], "id_centro", c.optString("id_centro"));
            if (l.isEmpty()) continue;
            l.sort(NEWEST);
            LocalDate d = dia(l.get(0));
            a.put(put(new JSONObject(), "id_historico", "centro-" + tipo, "id_centro", c.optString("id_centro"),
                    "tipo", String.valueOf(tipo), "seccion", SECCIONES[tipo - 1], "fecha", d.format(YMD),
                    "fecha_format", d.format(DMY), "hacedias", hacedias(d), "importante", l.get(0).optString("importante", "0")));
        }
        return a;
    }

    /**
     * ws_usuario_fichas: {"idpadre", "idhijo", "idcentro", "fecha" (yyyy-MM-dd, optional)}. The record
     * of that day, or the latest one without a date, with the days of the records before and after
     * it in fecha_anterior and fecha_siguiente ("" at either end). A day without a record gives [].
     */
    private static JSONObject fichas(JSONObject req) throws JSONException {
        JSONArray lista = new JSONArray();
        JSONObject ans = put(answer(req), "ficha", lista);
        JSONObject hijo = hijoDe(req.optString("idpadre"), req.optString("idhijo"));
        if (hijo == null) return setCodigo(ans, ERROR, "Alumno no encontrado");
        List<JSONObject> fichas = items("fichas", "id_hijo", hijo.optString("id_hijo"));
        fichas.sort(Comparator.comparing(SchoolServer::dia));
        int i = fichas.size() - 1;
        while (req.has("fecha") && i >= 0 && !dia(fichas.get(i)).format(YMD).equals(req.optString("fecha"))) {
            i--;
        }
        if (i < 0) return ans;
        JSONObject f = put(fichas.get(i), "visto", "1");
        LocalDate d = dia(f);
        lista.put(put(copy(f, "hace", "visto"), "id_centro", hijo.optString("id_centro"), "fecha", d.format(YMD),
                "fecha_anterior", i > 0 ? dia(fichas.get(i - 1)).format(YMD) : "",
                "fecha_siguiente", i < fichas.size() - 1 ? dia(fichas.get(i + 1)).format(YMD) : "",
                "ds", DIAS[d.getDayOfWeek().getValue() - 1], "dia", String.format("%02d", d.getDayOfMonth()),
                "mes", String.format("%02d", d.getMonthValue()), "ano", String.valueOf(d.getYear())));
        return ans;
    }

    /**
     * ws_usuario_mensajes: {"idpadre", "idhijo"}. The conversation, newest first, at most
     * comun.num_max_mensajes; an attachment's days left count down from its message's day, and an
     * expired one has no adjunto. The school's messages are then marked seen.
     */
    private static JSONObject mensajes(JSONObject req) throws JSONException {
        JSONArray lista = new JSONArray();
        JSONObject ans = put(answer(req), "mensajes", lista, "mantenimiento", 0);
        JSONObject hijo = hijoDe(req.optString("idpadre"), req.optString("idhijo"));
        JSONObject c = hijo == null ? null : centro(hijo.optString("id_centro"));
        int max = config(c).optInt("num_max_mensajes", 50);
        ans.getJSONObject("comun").put("num_max_mensajes", max);
        if (c == null) return setCodigo(ans, ERROR, "Alumno no encontrado");
        ans.put("mantenimiento", config(c).optInt("mantenimiento"));
        List<JSONObject> ms = mensajesDe(req.optString("idpadre"), hijo.optString("id_hijo"));
        for (int i = ms.size() - 1; i >= 0 && lista.length() < max; i--) {
            JSONObject m = ms.get(i);
            LocalDate d = dia(m);
            JSONObject r = put(copy(m, "hace", "visto", "dias_adjunto", "id_padre"), "fecha", d.format(DMY),
                    "importante", m.optString("importante", "0"), "tipo", m.optString("tipo"));
            if (!m.optString("tipo").isEmpty()) {
                long quedan = Math.max(0, m.optInt("dias_adjunto", config(c).optInt("dias_adjuntos", 30))
                        - ChronoUnit.DAYS.between(d, LocalDate.now()));
                put(r, "dias_quedan", String.valueOf(quedan), "num_fotos", m.optString("num_fotos", "0"),
                        "adjunto", quedan > 0 ? ruta(c, "mensajes", m.optString("adjunto")) : "");
            }
            lista.put(r);
            if (m.optString("sentido").equals("2")) m.put("visto", "1");
        }
        return ans;
    }

    /** ws_usuario_insert_mensaje: {"idpadre", "idhijo", "idcentro", "importante", "mensaje"}; stores it. */
    private static JSONObject insertMensaje(JSONObject req) throws JSONException {
        JSONObject ans = setCodigo(answer(req), 0, "Mensaje enviado");
        JSONObject hijo = hijoDe(req.optString("idpadre"), req.optString("idhijo"));
        if (hijo == null) return setCodigo(ans, ERROR, "Alumno no encontrado");
        String texto = req.optString("mensaje").trim();
        if (texto.isEmpty()) return setCodigo(ans, ERROR, "El mensaje está vacío");
        int id = 0;
        for (JSONObject m : items("mensajes", null, null)) id = Math.max(id, m.optInt("id_mensaje"));
        data().getJSONArray("mensajes").put(put(new JSONObject(), "id_mensaje", String.valueOf(id + 1),
                "id_hijo", hijo.optString("id_hijo"), "id_padre", req.optString("idpadre"), "id_centro", hijo.optString("id_centro"),
                "sentido", "1", "texto", texto, "importante", "1".equals(req.optString("importante")) ? "1" : "0",
                "fecha", LocalDate.now().format(YMD), "hora", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))));
        return ans;
    }

    /** ws_usuario_informes: {"idpadre", "idhijo", "carpeta"}; the child's reports, newest first. */
    private static JSONObject informes(JSONObject req) throws JSONException {
        JSONArray lista = new JSONArray();
        JSONObject ans = put(answer(req), "informes", lista);
        JSONObject hijo = hijoDe(req.optString("idpadre"), req.optString("idhijo"));
        JSONObject c = hijo == null ? null : centro(hijo.optString("id_centro"));
        if (c == null || (req.has("carpeta") && !c.optString("carpeta").equals(req.optString("carpeta")))) {
            return setCodigo(ans, ERROR, "Alumno no encontrado");
        }
        List<JSONObject> l = items("informes", "id_hijo", hijo.optString("id_hijo"));
        l.sort(NEWEST);
        for (JSONObject i : l) {
            lista.put(put(copy(i, "hace"), "id_centro", c.optString("id_centro"), "fecha", dia(i).format(DMY),
                    "fecha_format", dia(i).format(DMY), "texto", i.optString("texto"),
                    "fichero", ruta(c, "informes", i.optString("fichero")), "leido", i.optString("leido", "0")));
        }
        return ans;
    }

    /** ws_usuario_informe: {"idcentro", "idinforme"}; marks the report read. */
    private static JSONObject informe(JSONObject req) throws JSONException {
        JSONObject informe = find("informes", "id_informe", req.optString("idinforme"));
        JSONObject hijo = informe == null ? null : find("hijos", "id_hijo", informe.optString("id_hijo"));
        if (hijo == null || !hijo.optString("id_centro").equals(req.optString("idcentro"))) {
            return setCodigo(answer(req), ERROR, "Informe no encontrado");
        }
        informe.put("leido", "1");
        return answer(req);
    }

    /** ws_app_token: {"idpadre", "idcentro", "token", "accion" ("alta" or "baja"), "device"}. */
    private static JSONObject token(JSONObject req) throws JSONException {
        String token = req.optString("token");
        String accion = req.optString("accion");
        if (token.isEmpty() || !(accion.equals("alta") || accion.equals("baja"))) {
            return setCodigo(answer(req), ERROR, "Petición no válida");
        }
        JSONArray tokens = new JSONArray();
        for (JSONObject t : items("tokens", null, null)) {
            if (!t.optString("token").equals(token)) tokens.put(t);
        }
        if (accion.equals("alta")) {
            tokens.put(put(new JSONObject(), "token", token, "idpadre", req.optString("idpadre"),
                    "idcentro", req.optString("idcentro"), "device", req.optString("device")));
        }
        data().put("tokens", tokens);
        return answer(req);
    }

    /**
     * ws_centro_*: {"carpeta", "idcentro"}. The centre's items of one data list under the same key,
     * newest first; the menus add texto_general.
     */
    private static JSONObject centreList(JSONObject req, String key) throws JSONException {
        JSONObject ans = put(answer(req), key, new JSONArray());
        if (key.equals("menus")) ans.put("texto_general", "");
        JSONObject c = centro(req.optString("idcentro"));
        if (c == null || (req.has("carpeta") && !c.optString("carpeta").equals(req.optString("carpeta")))) {
            return setCodigo(ans, ERROR, "Centro no encontrado");
        }
        if (key.equals("menus")) ans.put("texto_general", c.optString("texto_comidas"));
        return put(ans, key, lista(c, key));
    }

    /**
     * A centre's items: dated ones get fecha, fechastr and fecha_format (dd/MM/yyyy) and hacedias;
     * file names become download paths (galleries: miniatura, and fotos joined with '#').
     */
    private static JSONArray lista(JSONObject c, String key) throws JSONException {
        List<JSONObject> l = items(key, "id_centro", c.optString("id_centro"));
        l.sort(NEWEST);
        JSONArray a = new JSONArray();
        for (JSONObject o : l) {
            JSONObject r = put(copy(o, "hace", "dentro"), "importante", o.optString("importante", "0"));
            if (o.has("hace")) {
                String fecha = (o.has("dentro") ? LocalDate.now().plusDays(o.optInt("dentro")) : dia(o)).format(DMY);
                put(r, "fecha", fecha, "fechastr", fecha, "fecha_format", fecha, "hacedias", hacedias(dia(o)));
            }
            String carpeta = key.equals("galerias") ? "galerias/" + o.optString("id_galeria") : key;
            if (o.has("fichero")) r.put("fichero", ruta(c, carpeta, o.optString("fichero")));
            if (o.has("miniatura")) r.put("miniatura", ruta(c, carpeta, o.optString("miniatura")));
            JSONArray fotos = o.optJSONArray("fotos");
            if (fotos != null) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < fotos.length(); i++) {
                    b.append(i > 0 ? "#" : "").append(ruta(c, carpeta, fotos.getString(i)));
                }
                r.put("fotos", b.toString());
            }
            if (key.equals("contacta")) r.put("carpeta", c.optString("carpeta"));
            a.put(r);
        }
        return a;
    }

    // Data helpers

    /** An answer with its comun block (codigoRespuesta 0), echoing the request's comun. */
    private static JSONObject answer(JSONObject req) throws JSONException {
        JSONObject in = req.optJSONObject("comun");
        if (in == null) in = new JSONObject();
        return put(new JSONObject(), "comun", put(new JSONObject(), "codigoRespuesta", 0, "textoRespuesta", "",
                "firma", in.optString("firma"), "idioma", in.optString("idioma", "es"),
                "usuario", in.optString("usuario", "CLIENTE"), "sesion", in.optString("sesion")));
    }

    private static JSONObject setCodigo(JSONObject ans, int codigo, String texto) throws JSONException {
        put(ans.getJSONObject("comun"), "codigoRespuesta", codigo, "textoRespuesta", texto);
        return ans;
    }

    /** Puts the key and value pairs into o and returns it. */
    private static JSONObject put(JSONObject o, Object... pairs) throws JSONException {
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o, String... skip) throws JSONException {
        JSONObject r = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!Arrays.asList(skip).contains(k)) r.put(k, o.get(k));
        }
        return r;
    }

    /** The objects of a data list whose field equals value (all of them for a null field). */
    private static List<JSONObject> items(String key, String field, String value) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data().optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (field == null || o.optString(field).equals(value)) l.add(o);
        }
        return l;
    }

    private static JSONObject find(String key, String field, String value) throws JSONException {
        List<JSONObject> l = items(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject centro(String idCentro) throws JSONException {
        return find("centros", "id_centro", idCentro);
    }

    private static JSONObject config(JSONObject centro) {
        JSONObject conf = centro == null ? null : centro.optJSONObject("configuracion");
        return conf == null ? new JSONObject() : conf;
    }

    private static JSONObject padrePorEmail(String email) throws JSONException {
        for (JSONObject p : items("padres", null, null)) {
            if (!email.trim().isEmpty() && p.optString("email").equalsIgnoreCase(email.trim())) return p;
        }
        return null;
    }

    private static boolean esPadre(JSONObject hijo, String idPadre) {
        JSONArray padres = hijo.optJSONArray("padres");
        for (int i = 0; padres != null && i < padres.length(); i++) {
            if (padres.optString(i).equals(idPadre)) return true;
        }
        return false;
    }

    private static List<JSONObject> hijosDe(String idPadre) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject h : items("hijos", null, null)) if (esPadre(h, idPadre)) l.add(h);
        return l;
    }

    /** The child, if it is this parent's. */
    private static JSONObject hijoDe(String idPadre, String idHijo) throws JSONException {
        JSONObject h = find("hijos", "id_hijo", idHijo);
        return h != null && esPadre(h, idPadre) ? h : null;
    }

    /** The child's messages this parent sees (the school's and his own), oldest first. */
    private static List<JSONObject> mensajesDe(String idPadre, String idHijo) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : items("mensajes", "id_hijo", idHijo)) {
            if (!m.has("id_padre") || m.optString("id_padre").equals(idPadre)) l.add(m);
        }
        l.sort(Comparator.comparing((JSONObject m) -> dia(m).format(YMD) + " " + m.optString("hora")));
        return l;
    }

    /** The day of an item: "fecha" (yyyy-MM-dd) if it has one, else "hace" days before today. */
    private static LocalDate dia(JSONObject o) {
        String fecha = o.optString("fecha");
        if (fecha.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(fecha);
        return LocalDate.now().minusDays(o.optInt("hace"));
    }

    private static String hacedias(LocalDate d) {
        return String.valueOf(ChronoUnit.DAYS.between(d, LocalDate.now()));
    }

    /** The download path of a centre's file, relative to the app's BASE_DOWNLOAD_URL; "" for no file. */
    private static String ruta(JSONObject c, String seccion, String nombre) {
        return nombre.isEmpty() ? "" : "archivos/" + c.optString("carpeta") + "/" + seccion + "/" + nombre;
    }
}
