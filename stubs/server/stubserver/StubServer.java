// Stand-in for the app's backend: one HTTP server on 127.0.0.1 answering every service path
// (/oms_api, /ums_api, /edu_api, /crm_api, /bms_api, /ccms_api, /cbms_api, /report), the
// Centrifugo side (/centrifugo) and the test hooks (/stub). State is kept in memory (State), the
// catalogue is read from catalogue.json beside this file. Each area registers its handlers from a
// class of its own (StartApi, LoginApi, ...): add new areas in registerAreas.
//
// Manual run:  java -cp <classes>:<gson>:stubs/server stubserver.StubServer 8900
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String OK = "00000000";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** A parsed request: path, parameters (query, then form or JSON body fields), body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> params;
        public final String body;
        private final Map<String, List<String>> headers;
        private final String defaultHost;

        Request(String method, String path, String rawQuery, Map<String, String> params, String body,
                Map<String, List<String>> headers, String defaultHost) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.params = params;
            this.body = body;
            this.headers = headers;
            this.defaultHost = defaultHost;
        }

        /** The parameter's value, or "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            return !param(name).isEmpty();
        }

        /** The header's first value, or "" when absent. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }

        /** host:port the client used to reach this server (for URLs handed back to it). */
        public String host() {
            String h = header("Host");
            return h.isEmpty() ? defaultHost : h;
        }

        /** The body as a JSON object, or null when it is not one. */
        public JsonObject jsonBody() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** An answer: status, content type and text (or bytes, for a picture). */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final String body;
        final byte[] bytes;

        public Reply(int status, String contentType, String body) {
            this(status, contentType, body, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int status, String contentType, byte[] bytes) {
            this(status, contentType, "<" + bytes.length + " bytes>", bytes);
        }

        private Reply(int status, String contentType, String body, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = bytes;
        }
    }

    private final JsonObject catalogue;
    private final State state;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean verbose;

    public StubServer(JsonObject catalogue) {
        this.catalogue = catalogue;
        JsonObject secrets = catalogue.getAsJsonObject("secrets");
        this.state = new State(secrets.get("token").getAsString(), secrets.get("im").getAsString());
        registerAreas(this);
    }

    /** Every area registers its handlers here. */
    private static void registerAreas(StubServer s) {
        StartApi.register(s);
        LoginApi.register(s);
        HomeApi.register(s);
        WeChatApi.register(s);
        CentrifugoApi.register(s);
        DetailApi.register(s);
        CarouselApi.register(s);
        SearchApi.register(s);
        StubHooks.register(s);
        BirthApi.register(s);
        ProfileApi.register(s);
        OrderApi.register(s);
        MemberApi.register(s);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer(loadCatalogue());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newFixedThreadPool(32, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        state.close();
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public State state() {
        return state;
    }

    public JsonObject catalogue() {
        return catalogue;
    }

    // ---- test hooks (Java) ----

    /** Appends a message to a channel's history and hands it to pollers. */
    public State.ImMessage publish(String channel, JsonObject data) {
        return state.publish(channel, data);
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    // ---- routing ----

    /** Serves one exact path, e.g. "/oms_api/device!deviceAuth". */
    public void route(String path, Handler h) {
        exact.put(path, h);
    }

    /** Serves every path under a prefix, e.g. "/report/". The longest prefix wins. */
    public void routePrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String rawQuery = ex.getRequestURI().getRawQuery();
        try {
            String body = readBody(ex.getRequestBody());
            Map<String, String> params = parseQuery(rawQuery);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            addBodyParams(params, type == null ? "" : type.toLowerCase(), body);
            Request req = new Request(ex.getRequestMethod(), path, rawQuery, params, body,
                    ex.getRequestHeaders(), "127.0.0.1:" + port());
            Handler h = find(path);
            reply = h == null ? notFound(path) : h.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "E9999999", "stub error: " + e);
        }
        if (verbose) {
            String q = rawQuery == null ? "" : "?" + rawQuery;
            String line = ex.getRequestMethod() + " " + path + q + " -> " + reply.status + " " + shorten(reply.body);
            System.out.println(line);
        }
        byte[] bytes = reply.bytes;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
        ex.close();
    }

    private static String shorten(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    static Reply notFound(String path) {
        return fail(404, "E0000404", "no stand-in for " + path);
    }

    // ---- parsing ----

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a query; empty parts (a leading "&" after "?") are skipped, values URL-decoded. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : decode(part.substring(eq + 1));
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static void addBodyParams(Map<String, String> params, String type, String body) {
        if (body.isEmpty()) {
            return;
        }
        if (type.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseQuery(body).entrySet()) {
                params.putIfAbsent(e.getKey(), e.getValue());
            }
        } else if (type.contains("json")) {
            try {
                JsonElement el = JsonParser.parseString(body);
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the body stays available as text
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- envelopes ----

    /** BaseEntity success: {"retCode":"00000000","retMsg":payload}. */
    public static Reply ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", OK);
        o.add("retMsg", payload);
        return json(200, o);
    }

    public static Reply ok(String text) {
        return ok(new JsonPrimitive(text));
    }

    /** BaseEntity failure: {"retCode":code,"retMsg":message,"error":message}. */
    public static Reply fail(String code, String message) {
        return fail(200, code, message);
    }

    public static Reply fail(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", message);
        o.addProperty("error", message);
        return json(status, o);
    }

    /** BmsBaseEntity / SignBaseEntity success: {"retCode":"00000000","retMsg":"ok","retInfo":payload}. */
    public static Reply bmsOk(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", OK);
        o.addProperty("retMsg", "ok");
        o.add("retInfo", payload);
        return json(200, o);
    }

    /** BmsBaseEntity / SignBaseEntity failure: {"retCode":code,"retMsg":message}. */
    public static Reply bmsFail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", message);
        return json(200, o);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json;charset=utf-8", GSON.toJson(body));
    }

    // ---- catalogue ----

    /** Reads catalogue.json from the class path, else from the file beside the sources. */
    public static JsonObject loadCatalogue() {
        InputStream in = StubServer.class.getResourceAsStream("catalogue.json");
        try {
            if (in == null) {
                in = new FileInputStream(findCatalogueFile());
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File findCatalogueFile() {
        String prop = System.getProperty("stub.catalogue");
        if (prop != null && new File(prop).isFile()) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 6 && dir != null; i++) {
            String[] tries = {"stubs/server/stubserver/catalogue.json", "server/stubserver/catalogue.json",
                    "stubserver/catalogue.json", "catalogue.json"};
            for (String t : tries) {
                File f = new File(dir, t);
                if (f.isFile()) {
                    return f;
                }
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("catalogue.json not found (set -Dstub.catalogue=<file>)");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
        StubServer s = start(port);
        s.setVerbose(true);
        System.out.println("Stand-in backend on " + s.baseUrl() + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }
}
