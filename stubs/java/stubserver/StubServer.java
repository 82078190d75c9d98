/*
 * Stand-in for the app's book server and the ad SDK's ad server, which can't be had here.
 * A small HTTP server on this machine: it answers the app's Api (GET /api/get?action=..., POST /api/xpost
 * with one JSON form field per operation, the update fallback /update.php, the upload token
 * /sdk/7niu/7niu.php), the ad SDK (/ad/...), uploads and the files it serves (/files/...), from the data
 * file stubs/server/data.json, keeping what users change while it runs.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class StubServer {
    /** The salt Api.getToken signs with. */
    static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";

    /** One request: its path, its parameters in the order they came (query, then form body) and its raw body. */
    public static class Request {
        public final String method, path, base;
        public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        public final List<String[]> pairs = new ArrayList<>();
        public byte[] body = new byte[0];
        public String contentType = "";

        Request(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String s) {
            return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    public final Store store;
    public final BookApi books;
    public final AdApi ads;

    private StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        books = new BookApi(store);
        ads = new AdApi(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::serve);
    }

    /** Starts a server on the given port (0 = a free one) over the data in dataDir (stubs/server). */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting points at, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, new File("stubs/server"));
        System.out.println("stand-in server on " + s.url() + "  (run the app with -Dshuyun.server=" + s.url() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    "http://" + (host != null ? host : "127.0.0.1:" + port()));
            parse(r.pairs, ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(r.pairs, new String(r.body, StandardCharsets.UTF_8));
            }
            for (String[] p : r.pairs) r.params.put(p[0], p[1]);
            reply = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply route(Request r) throws Exception {
        String p = r.path;
        if (p.equals("/api/get") || p.equals("/update.php")) {
            if (!tokenOk(r)) return Reply.text("token error");
            return books.get(r);
        }
        if (p.equals("/api/xpost")) {
            if (!tokenOk(r)) return Reply.text("token error");
            return books.post(r);
        }
        if (p.equals("/sdk/7niu/7niu.php")) {
            if (!tokenOk(r)) return Reply.text("token error");
            return books.uploadToken(r);
        }
        if (p.startsWith("/ad/")) return ads.handle(r);
        return books.other(r);
    }

    /** Checks the token as Api.getToken makes it: md5(base64("k1=v1&...&tktime=..") + salt), over every pair but token. */
    static boolean tokenOk(Request r) {
        String token = r.get("token");
        if (token == null) return false;
        StringBuilder sb = new StringBuilder();
        for (String[] p : r.pairs) {
            if (p[0].equals("token")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(p[0]).append('=').append(p[1]);
        }
        String b64 = Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
        return md5(b64 + TOKEN_SALT).equalsIgnoreCase(token);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parse(List<String[]> out, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            out.add(new String[]{URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
