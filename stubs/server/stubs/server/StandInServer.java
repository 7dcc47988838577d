package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's server (not the real one, which can't be had here): a small local HTTP
 * and websocket server on OkHttp's MockWebServer, started by the start command and by tests.
 * <p>
 * Settings (system properties): {@code stub.server.port} (default 0: any free port),
 * {@code stub.server.data} (folder of data files, default stubs/server/data). Once started it sets
 * {@code app.server.url} (when not already set), the setting the app's network layer reads.
 * <p>
 * Answers use the envelope the app's network layer parses:
 * {@code {"code":0,"message":"success","data":...}}; an error is {@code {"code":N,"message":"..."}}.
 * <p>
 * How an area adds its endpoints: write {@code stubs/server/stubs/server/<Area>Endpoints.java}
 * (Area = Common, Account, Market, Trade, Wealth, Community or Watchlist) holding
 * {@code static void register(StandInServer s)}, which calls {@code s.get(path, handler)},
 * {@code s.post(...)}, {@code s.delete(...)}, {@code s.put(...)}, {@code s.any(...)} or
 * {@code s.websocket(path, listenerFactory)}; a path may hold
 * {@code {name}} parts ({@code req.path("name")}). The core finds each file by that name at start.
 * A handler returns the envelope's data (a Gson JsonElement or any object Gson writes), throws
 * {@link Fail} for an error envelope, or returns a MockResponse to answer raw (a file, a websocket
 * upgrade). Its data comes from {@code data(key)} (the top-level keys of every stubs/server/data/*.json;
 * each area keeps its own file) and its state lives in {@code state} (in memory; {@code reset()}
 * clears it).
 */
public final class StandInServer {
    public static final String[] AREAS = {"Common", "Account", "Market", "MarketDetail", "Trade", "Wealth", "Community", "Watchlist", "Services", "Chart", "MarketData"};

    /** A request as a handler sees it. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> pathVars = new LinkedHashMap<>();
        public final JsonObject json;
        public final RecordedRequest raw;

        Req(RecordedRequest r) {
            raw = r;
            method = r.getMethod();
            HttpUrl url = r.getRequestUrl();
            path = url == null ? r.getPath() : url.encodedPath();
            if (url != null) {
                for (String n : url.queryParameterNames()) params.put(n, url.queryParameter(n));
            }
            String body = r.getBody().clone().readUtf8();
            String type = r.getHeader("Content-Type");
            JsonObject parsed = null;
            if (!body.isEmpty() && (type == null || type.contains("json")) && body.trim().startsWith("{")) {
                try {
                    parsed = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    parsed = new JsonObject();
                }
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
                }
            } else if (type != null && type.contains("form-urlencoded")) {
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            json = parsed;
        }

        /** A query, body or path parameter, or null. */
        public String param(String name) {
            String v = params.get(name);
            return v != null ? v : pathVars.get(name);
        }

        public String path(String name) {
            return pathVars.get(name);
        }

        public String header(String name) {
            return raw.getHeader(name);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler: answers with an error envelope. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static StandInServer shared;

    public final Gson gson = new Gson();
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** Every request served, oldest first (tests read it). */
    public final List<Req> calls = new CopyOnWriteArrayList<>();
    /** The open quote sockets (kept over reset: the app's socket outlives one test's state). */
    final java.util.Set<okhttp3.WebSocket> quoteSockets = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonElement> data = new LinkedHashMap<>();
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final List<Object[]> patterns = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    /** The one server of this JVM, started on first use. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            shared = new StandInServer();
            shared.start();
        }
        return shared;
    }

    public StandInServer() {
        loadData(new File(System.getProperty("stub.server.data", "stubs/server/data")));
        for (String area : AREAS) {
            try {
                java.lang.reflect.Method register = Class.forName("stubs.server." + area + "Endpoints").getDeclaredMethod("register", StandInServer.class);
                register.setAccessible(true);
                register.invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area + "Endpoints.register failed", e);
            }
        }
    }

    public void start() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("stub.server.port", 0));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        if (System.getProperty("app.server.url") == null) System.setProperty("app.server.url", url());
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** Base URL, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public int port() {
        return server.getPort();
    }

    /** Pushes the counter's quote at this last done price to the open quote sockets, when it is subscribed. */
    public void pushQuote(String counterId, String lastDone) {
        ServicesEndpoints.pushQuote(this, counterId, lastDone);
    }

    /** Clears the state and the record of calls. */
    public void reset() {
        state.clear();
        calls.clear();
    }

    public JsonElement data(String key) {
        JsonElement e = data.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    @SuppressWarnings("unchecked")
    public <T> T state(String key, java.util.function.Supplier<T> initial) {
        return (T) state.computeIfAbsent(key, k -> initial.get());
    }

    public boolean called(String path) {
        for (Req r : calls) if (r.path.equals(path)) return true;
        return false;
    }

    public void get(String path, Handler h) { on("GET", path, h); }

    public void post(String path, Handler h) { on("POST", path, h); }

    public void put(String path, Handler h) { on("PUT", path, h); }

    public void delete(String path, Handler h) { on("DELETE", path, h); }

    public void any(String path, Handler h) { on("*", path, h); }

    /** A websocket endpoint: each connection gets a listener from the factory. */
    public void websocket(String path, java.util.function.Supplier<okhttp3.WebSocketListener> listener) {
        get(path, req -> new MockResponse().withWebSocketUpgrade(listener.get()));
    }

    private void on(String method, String path, Handler h) {
        if (!path.startsWith("/")) path = "/" + path;
        if (path.contains("{")) patterns.add(new Object[]{method, path.split("/"), h});
        else exact.put(method + " " + path, h);
    }

    private MockResponse answer(RecordedRequest request) {
        Req req = new Req(request);
        calls.add(req);
        Handler h = find(req);
        if (AccountEndpoints.expired(this, req)) return envelope(401, AccountEndpoints.NOT_SIGNED_IN, "Your session has expired", null);
        if (h == null) {
            System.err.println("stand-in server: no endpoint for " + req.method + " " + req.path);
            return envelope(404, 404, "no endpoint " + req.path, null);
        }
        try {
            Object out = h.handle(req);
            if (out instanceof MockResponse) return (MockResponse) out;
            return envelope(200, 0, "success", out);
        } catch (Fail f) {
            return envelope(200, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, 500, String.valueOf(e), null);
        }
    }

    private Handler find(Req req) {
        Handler h = exact.get(req.method + " " + req.path);
        if (h == null) h = exact.get("* " + req.path);
        if (h != null) return h;
        String[] parts = req.path.split("/");
        for (Object[] p : patterns) {
            String[] pat = (String[]) p[1];
            if (!(p[0].equals("*") || p[0].equals(req.method)) || pat.length != parts.length) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].startsWith("{") && pat[i].endsWith("}")) vars.put(pat[i].substring(1, pat[i].length() - 1), parts[i]);
                else ok = pat[i].equals(parts[i]);
            }
            if (ok) {
                req.pathVars.putAll(vars);
                return (Handler) p[2];
            }
        }
        return null;
    }

    private MockResponse envelope(int status, int code, String message, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (payload != null) o.add("data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private void loadData(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) data.put(e.getKey(), e.getValue());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data " + f, e);
            }
        }
    }
}
