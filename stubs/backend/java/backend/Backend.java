package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (https://www.backend.example/api.php?ac=...), which can't be had: a small working
 * replacement that answers every ac= the app calls, on 127.0.0.1 only. Operator content (tasks, articles, banners,
 * the latest version, a starting account) comes from stubs/backend/data.json; everything else is kept in memory.
 * SMS codes are printed to the log instead of being sent. Uploaded files are served at /files/NAME, the app package
 * named by softPath at /download/NAME.
 * Run: java -cp CLASSES:gson-2.8.6.jar backend.Backend [port]   (or -DBACKEND_PORT / env BACKEND_PORT; default 8080)
 */
public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Api api;
    private final Map<String, String> queries = new ConcurrentHashMap<>();

    /** One request as the handlers see it: query, form, JSON-body and multipart text fields merged, file parts apart. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Model.Upload> files = new LinkedHashMap<>();
        String uid = "", token = "", base = "";

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    private Backend(HttpServer server, Api api) {
        this.server = server;
        this.api = api;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Backend b = new Backend(s, new Api(Model.load(dataFile())));
            s.createContext("/", b::handle);
            s.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks: what a test can't reach through the app's own calls ----

    /** The last SMS code user_getCode sent to this phone, or null. */
    public String lastCode(String mobile) {
        synchronized (api) { return api.m.sent.get(mobile); }
    }

    /** The fields of the last visit index_visitLog stored (deviceType, deviceName, version, clientType, uuid, uid), or null. */
    public Map<String, String> lastVisit() {
        synchronized (api) { return api.m.visits.isEmpty() ? null : new HashMap<>(api.m.visits.get(api.m.visits.size() - 1)); }
    }

    /** The raw URL query of the last request to this action, or null. */
    public String lastQuery(String ac) {
        return queries.get(ac);
    }

    /** Raises (or lowers) the latest app version that setup_getVersion reports. */
    public void setLatestVersion(int versionCode, boolean force) {
        synchronized (api) { api.setVersion(versionCode, force); }
    }

    /** The operator's review of the identity submission of the account with this phone. */
    public void auditIdentity(String mobile, boolean pass, String reason) {
        synchronized (api) { api.auditIdentity(mobile, pass, reason); }
    }

    /** The operator's review of that account's answer to a task; a pass pays the task's price into the balance. */
    public void auditAnswer(String mobile, String taskId, boolean pass, String reason) {
        synchronized (api) { api.auditAnswer(mobile, taskId, pass, reason); }
    }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getProperty("BACKEND_PORT", System.getenv("BACKEND_PORT"));
        Backend b = start(p == null || p.isEmpty() ? 8080 : Integer.parseInt(p.trim()));
        System.out.println("http://127.0.0.1:" + b.port() + "/");
    }

    private static File dataFile() {
        String p = System.getProperty("backend.data", System.getenv("BACKEND_DATA"));
        if (p != null) return new File(p);
        File f = new File("stubs/backend/data.json");
        return f.exists() ? f : new File("data.json");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/api.php")) {
                Req r = new Req();
                query(ex.getRequestURI().getRawQuery(), r);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                type = type == null ? "" : type;
                Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && bm.find()) multipart(body, bm.group(1), r);
                else if (new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) json(body, r);
                else if (type.startsWith("application/x-www-form-urlencoded")) query(new String(body, StandardCharsets.UTF_8), r);
                r.uid = header(ex, "uid");
                r.token = header(ex, "token");
                String host = ex.getRequestHeaders().getFirst("Host");
                r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                String ac = r.get("ac");
                queries.put(ac, ex.getRequestURI().getRawQuery());
                Object res;
                synchronized (api) { res = api.call(ac, r); }
                System.out.println("[backend] " + ac + " uid=" + r.uid + " -> " + ((Map<?, ?>) res).get("code"));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                Model.Upload u;
                synchronized (api) { u = api.m.files.get(path.substring(7)); }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else {
                    String t = URLConnection.guessContentTypeFromName(u.filename);
                    send(ex, 200, t != null ? t : "application/octet-stream", u.bytes);
                }
            } else if (path.startsWith("/download/")) {
                byte[] apk;
                synchronized (api) { apk = api.softFile(path); }
                if (apk == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("code", "ERROR");
            res.put("msg", "服务器错误: " + e);
            res.put("data", null);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void query(String raw, Req r) throws IOException {
        if (raw == null) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            r.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void json(byte[] body, Req r) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> en : o.entrySet())
            if (en.getValue().isJsonPrimitive()) r.p.put(en.getKey(), en.getValue().getAsString());
    }

    /** multipart/form-data: parts without a filename are fields, the others are kept as uploads. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), hEnd = indexOf(body, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "(?:^|[;\\s])name"), filename = attr(headers, "filename");
            if (name != null) {
                if (filename == null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
                else {
                    Model.Upload u = new Model.Upload();
                    u.filename = filename;
                    Matcher t = Pattern.compile("(?im)^Content-Type:\\s*(.+)$").matcher(headers);
                    u.type = t.find() ? t.group(1).trim() : "";
                    u.bytes = data;
                    r.files.put(name, u);
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
