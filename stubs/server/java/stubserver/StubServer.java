/*
 * Stand-in for the app's backend (every endpoint of APIInterface) and for Google Directions
 * (APIInterfaceForGoogleApis), for runs on this machine where neither can be reached. A small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver and Gson, nothing else), state in memory,
 * seeded from the JSON files in stubs/server/data (on the class path as /stubserver/<file>).
 * Every reply is computed from the request and the stored state. It also serves a few plain
 * endpoints that play the driver app's part (/driver/...) and two read-only ones for tests
 * (/debug/...). It does not use the app's classes: replies are built as Gson trees with the keys
 * the app's models name.
 *
 * In-process: StubServer s = StubServer.start(0); s.getPort(); s.stop();
 * Alone:      java -cp <classes>:<gson.jar> stubserver.StubServer 8080
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A handler returns a JsonElement (200, JSON), a String (200, plain text) or a Reply. */
    interface Handler {
        Object handle(Req r);
    }

    /** A reply with its own status code; a null body sends no body. */
    record Reply(int code, Object body) {
    }

    /** A refusal: the status code the app tests for, and a short reason. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    static Fail fail(int code, String reason) {
        return new Fail(code, reason);
    }

    static void failIf(boolean refused, int code, String reason) {
        if (refused) {
            throw new Fail(code, reason);
        }
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port) throws IOException {
        store = new Store();
        new Api(store).register(this);
        new Rides(store).register(this);
        on("GET", "/maps/api/directions/json", r -> Directions.route(r, store));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server with fresh seeded state on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.getUrl());
    }

    /** Registers a route; a path part written {name} matches one segment, given as param name. */
    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path.toLowerCase(Locale.ROOT).split("/"), h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req req = new Req(ex, store);
            Route route = match(req);
            if (route == null) {
                throw fail(404, "no such endpoint: " + req.path);
            }
            synchronized (store) {
                out = route.handler.handle(req);
            }
        } catch (Fail f) {
            out = new Reply(f.code, J.obj("status", f.getMessage(), "code", f.code));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Reply(500, J.obj("status", "server error: " + e));
        }
        Reply reply = out instanceof Reply ? (Reply) out : new Reply(200, out);
        byte[] bytes = reply.body == null ? null
                : (reply.body instanceof JsonElement ? reply.body.toString() : String.valueOf(reply.body))
                        .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.body instanceof String
                ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    private Route match(Req req) {
        List<String> got = req.segments;
        boolean pathKnown = false;
        for (Route route : routes) {
            boolean ok = route.parts.length == got.size();
            for (int i = 0; i < got.size() && ok; i++) {
                ok = route.parts[i].startsWith("{") || route.parts[i].equalsIgnoreCase(got.get(i));
            }
            if (!ok) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(req.method) || route.method.equals("ANY")) {
                for (int i = 0; i < got.size(); i++) {
                    if (route.parts[i].startsWith("{")) {
                        req.params.put(route.parts[i].replaceAll("[{}]", ""), got.get(i));
                    }
                }
                return route;
            }
        }
        if (pathKnown) {
            throw fail(405, "method not allowed: " + req.method);
        }
        return null;
    }

    /** One request: method, decoded path, query and path parameters, headers and the JSON body. */
    static final class Req {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>(List.of("")); // decoded; [0] is before the first "/"
        final Map<String, String> params = new HashMap<>();
        final JsonObject body;
        private final HttpExchange ex;
        private final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            this.store = store;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            for (String seg : ex.getRequestURI().getRawPath().split("/")) {
                if (!seg.isEmpty()) {
                    segments.add(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            path = segments.size() == 1 ? "/" : String.join("/", segments);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    params.put(k.toLowerCase(Locale.ROOT), v);
                }
            }
            body = parseBody(ex.getRequestBody());
        }

        private static JsonObject parseBody(InputStream in) throws IOException {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonReader reader = new JsonReader(new StringReader(text));
                reader.setLenient(true);
                JsonElement e = JsonParser.parseReader(reader);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw fail(400, "body is not JSON");
            }
        }

        /** A query or path parameter, by name in any case; null when absent or blank. */
        String q(String name) {
            String v = params.get(name.toLowerCase(Locale.ROOT));
            if (v == null) {
                v = params.get(name);
            }
            return v == null || v.isBlank() ? null : v.trim();
        }

        /** A numeric query parameter; null when absent or not a number. */
        Double qd(String name) {
            try {
                return q(name) == null ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? null : v.trim();
        }

        /** The customer whose current token this is (headers UserType, token, phone), else 401. */
        Store.Customer auth() {
            return store.authenticate(header("UserType"), header("token"), header("phone"));
        }

        /** As auth(), and a customer id given in the request must be that customer's. */
        Store.Customer auth(String claimedId) {
            Store.Customer c = auth();
            if (claimedId != null && !claimedId.isBlank() && !claimedId.trim().equals(c.id)) {
                throw fail(401, "customer id does not belong to this session");
            }
            return c;
        }
    }

    /** JSON helpers: building trees that leave nulls out, and lenient reading of request bodies. */
    static final class J {
        private J() {
        }

        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                put(o, (String) kv[i], kv[i + 1]);
            }
            return o;
        }

        static void put(JsonObject o, String key, Object v) {
            JsonElement e = el(v);
            if (e != null) {
                o.add(key, e);
            } else {
                o.remove(key);
            }
        }

        static JsonElement el(Object v) {
            if (v == null || v instanceof JsonNull) {
                return null;
            } else if (v instanceof JsonElement e) {
                return e;
            } else if (v instanceof String s) {
                return new JsonPrimitive(s);
            } else if (v instanceof Number n) {
                return new JsonPrimitive(n);
            } else if (v instanceof Boolean b) {
                return new JsonPrimitive(b);
            } else if (v instanceof Collection<?> c) {
                JsonArray a = new JsonArray();
                for (Object x : c) {
                    JsonElement e = el(x);
                    if (e != null) {
                        a.add(e);
                    }
                }
                return a;
            }
            throw new IllegalArgumentException("not JSON: " + v.getClass());
        }

        /** The value under key (exact, else in any case); null when absent or JSON null. */
        static JsonElement get(JsonObject o, String key) {
            if (o == null) {
                return null;
            }
            JsonElement e = o.get(key);
            if (e == null) {
                for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                    if (en.getKey().equalsIgnoreCase(key)) {
                        e = en.getValue();
                        break;
                    }
                }
            }
            return e == null || e.isJsonNull() ? null : e;
        }

        /** The object at the end of a key path, or null. */
        static JsonObject o(JsonObject o, String... path) {
            JsonObject cur = o;
            for (String k : path) {
                JsonElement e = get(cur, k);
                if (e == null || !e.isJsonObject()) {
                    return null;
                }
                cur = e.getAsJsonObject();
            }
            return cur;
        }

        static JsonArray a(JsonObject o, String key) {
            JsonElement e = get(o, key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        static String s(JsonObject o, String key) {
            JsonElement e = get(o, key);
            if (e == null || !e.isJsonPrimitive()) {
                return null;
            }
            String v = e.getAsString().trim();
            return v.isEmpty() ? null : v;
        }

        static Double d(JsonObject o, String key) {
            String v = s(o, key);
            try {
                return v == null ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static int i(JsonObject o, String key, int def) {
            Double v = d(o, key);
            return v == null ? def : (int) Math.round(v);
        }

        static boolean b(JsonObject o, String key, boolean def) {
            String v = s(o, key);
            return v == null ? def : v.equalsIgnoreCase("true") || v.equals("1");
        }

        static double round2(double v) {
            return Math.round(v * 100.0) / 100.0;
        }
    }
}
