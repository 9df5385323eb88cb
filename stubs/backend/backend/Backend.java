// Backend stand-in: the app's own server can't be had, so this small HTTP server on 127.0.0.1 answers the
// paths the app calls, with the JSON envelope of data/bean/base ({code, msg, data[, page]}), from a store
// seeded by the stubs/backend/*.json files. Routes live in the *Routes classes beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Backend {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    public final Store store;
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Req, Object>> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    /** Requests being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    public String base;

    private Backend(Store store) {
        this.store = store;
    }

    /** Starts the server once per JVM and points the app's AppConfig URLs at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Backend b = new Backend(Store.load(new File("stubs/backend")));
                StartRoutes.register(b);
                UserRoutes.register(b);
                ReaderRoutes.register(b);
                StoreRoutes.register(b);
                ShelfRoutes.register(b);
                GameRoutes.register(b);
                b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                b.server.createContext("/", b::handle);
                b.server.start();
                b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
                System.setProperty("kmreader.baseUrl", b.base.substring(0, b.base.length() - 1));
                System.setProperty("kmreader.cpsUrl", b.base + "cps/");
                System.setProperty("kmreader.h5Url", b.base + "h5/");
                System.setProperty("k17.baseUrl", b.base + "k17/");
                instance = b;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public void on(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    private void handle(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/(cps/)?", "");
            Req req = new Req(this, path, parse(ex.getRequestURI().getRawQuery()));
            req.params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            log.add(path + " " + req.params);
            Function<Req, Object> route = routes.get(path);
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("img/")) {
                body = Images.png(path);
                type = "image/png";
            } else if (route == null) {
                body = GSON.toJson(fail(404, "no such path: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object out = route.apply(req);
                body = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    /** The paths called so far, newest last, for tests. */
    public List<String> calls(String path) {
        List<String> out = new ArrayList<>();
        synchronized (log) {
            for (String line : log) if (line.startsWith(path + " ")) out.add(line.substring(path.length() + 1));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    /** A page of an ArrayBean: limit is "offset,count" as HttpControl.getNextPage sends it. */
    public static Map<String, Object> page(List<?> all, String limit) {
        int from = 0, size = all.size();
        if (limit != null && limit.contains(",")) {
            from = Integer.parseInt(limit.split(",")[0].trim());
            size = Integer.parseInt(limit.split(",")[1].trim());
        }
        Map<String, Object> m = ok(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        Map<String, Object> page = new HashMap<>();
        page.put("size", size);
        page.put("pagecount", size == 0 ? 0 : (all.size() + size - 1) / size);
        m.put("page", page);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** One request: its parameters and the user its token names. */
    public static class Req {
        public final Backend backend;
        public final String path;
        public final Map<String, String> params;

        Req(Backend backend, String path, Map<String, String> params) {
            this.backend = backend;
            this.path = path;
            this.params = params;
        }

        public String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The user whose token the request carries in auth (or token), else null. */
        public Store.User user() {
            String token = params.containsKey("auth") ? s("auth") : s("token");
            return backend.store.tokens.get(token);
        }
    }

    /** Reads the seed files (*.json in the folder) into one map of lists; a list named twice is joined. */
    static Map<String, List<JsonObject>> seed(File dir) throws Exception {
        Map<String, List<JsonObject>> all = new ConcurrentHashMap<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Map<String, List<JsonObject>> part = GSON.fromJson(json, new TypeToken<Map<String, List<JsonObject>>>() {}.getType());
            part.forEach((k, v) -> all.computeIfAbsent(k, x -> Collections.synchronizedList(new ArrayList<>())).addAll(v));
        }
        return all;
    }
}
