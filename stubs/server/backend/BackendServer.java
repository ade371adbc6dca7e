// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend on http://127.0.0.1:18080.
 * POST /api: JSON object with api_type, api_method, api_sign = md5hex(api_type + api_method) and the
 * params; always HTTP 200 with {"status","msg","data"} (status 200 = ok). GET /files/NAME: seeded
 * and uploaded files. POST /: Qiniu form upload. /control/*: reset, SMS look-up and a failing request
 * for tests.
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer
 */
public class BackendServer {
    public static final int PORT = 18080;

    private static final Map<String, Api> APIS = Map.of(
            "App", new AppApi(), "Write", new WriteApi(), "User", new UserApi(), "Media", new MediaApi(),
            "Gamble", new GambleApi(), "Shop", new ShopApi(), "Qiniu", new QiniuApi());

    private static boolean started;
    /** "Type/method" whose next request is answered as a failing server would; null: none. */
    private static String failNext;

    /**
     * Starts the server once (daemon threads). When the port is already held, e.g. by the server a
     * test of another Robolectric sandbox started in this JVM, that one is used.
     */
    public static synchronized void start() {
        if (started) return;
        Store.get();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            System.out.println("[backend] port " + PORT + " already in use: using the server there");
            started = true;
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/api", BackendServer::api);
        server.createContext("/files/", BackendServer::files);
        server.createContext("/control/", BackendServer::control);
        server.createContext("/", QiniuApi::upload);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
        System.out.println("[backend] listening on " + Store.BASE);
    }

    /** Reloads the seed data (of the running server, whichever class loader started it). */
    public static void reset() {
        control("reset");
    }

    /** The SMS code last sent to mobile and not yet used, or null. */
    public static String smsCode(String mobile) {
        String code = control("sms?mobile=" + mobile);
        return code.isEmpty() ? null : code;
    }

    /** Answers the next request to api ("Type/method", e.g. "Shop/goodsList") with status 500. */
    public static void failNext(String api) {
        control("fail?" + api);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static String control(String what) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Store.BASE + "/control/" + what).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void control(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String out;
        synchronized (Store.class) {
            if (path.equals("/control/reset")) {
                Store.reset();
                failNext = null;
                out = "ok";
            } else if (path.equals("/control/fail")) {
                failNext = ex.getRequestURI().getQuery();
                out = "ok";
            } else if (path.equals("/control/sms")) {
                String q = ex.getRequestURI().getQuery();
                String[] sent = Store.get().smsCodes.get(q == null ? "" : q.replace("mobile=", ""));
                out = sent == null ? "" : sent[0];
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 200, "text/plain", out.getBytes(StandardCharsets.UTF_8));
    }

    private static void api(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        String type = null, method = null;
        try {
            if (!ex.getRequestMethod().equals("POST")) throw new ApiError(405, "请使用 POST");
            JsonElement body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求不是 JSON");
            }
            if (!body.isJsonObject()) throw new ApiError(400, "请求不是 JSON 对象");
            Params p = new Params(body.getAsJsonObject());
            type = p.need("api_type");
            method = p.need("api_method");
            String sign = Store.md5Hex((type + method).getBytes(StandardCharsets.UTF_8));
            if (!sign.equalsIgnoreCase(p.str("api_sign"))) throw new ApiError(401, "签名错误");
            Api api = APIS.get(type);
            if (api == null) throw new ApiError(404, "未知接口 " + type);
            Object data;
            synchronized (Store.class) {
                if ((type + "/" + method).equals(failNext)) {
                    failNext = null;
                    throw new ApiError(500, "服务器错误");
                }
                data = api.call(method, p, Store.get());
            }
            reply.addProperty("status", 200);
            reply.addProperty("msg", "ok");
            reply.add("data", Store.GSON.toJsonTree(data));
        } catch (ApiError e) {
            reply.addProperty("status", e.status);
            reply.addProperty("msg", e.getMessage());
            System.out.println("[backend] " + type + "/" + method + " refused: " + e.status + " " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("status", 500);
            reply.addProperty("msg", "服务器错误");
        }
        send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void files(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        byte[] data;
        synchronized (Store.class) {
            data = Store.get().file(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String lower = name.toLowerCase();
            send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.matches(".*\\.jpe?g") ? "image/jpeg"
                    : lower.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", data);
        }
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
