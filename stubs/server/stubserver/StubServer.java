package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's back end: plain JDK HTTP server on this machine, state in memory seeded from
 * data.json. Calls are routed by their last path segment(s) after the area and version
 * (/app/v52/SignIn -> "app/SignIn"); each area registers its calls in its own class.
 */
public final class StubServer {

    /** One call: the parsed JSON body (query parameters folded in), the path parts after the call name. */
    public interface Handler {
        JsonObject handle(JsonObject body, String[] rest);
    }

    public static final Gson GSON = new Gson();
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static HttpServer server;
    static State state;
    /** This server's address, for the links and pictures its answers name. */
    static String base;

    public static void on(String call, Handler handler) {
        HANDLERS.put(call, handler);
    }

    /** The handler that answers this call now, for a test that answers it otherwise for a while. */
    public static Handler handler(String call) {
        return HANDLERS.get(call);
    }

    /** Starts the server once per JVM: test classes load this class again in sandboxes of their own. */
    public static synchronized void start(int port) throws Exception {
        if (server != null || System.getProperty("stubserver.running." + port) != null) return;
        state = new State(loadData());
        base = "http://127.0.0.1:" + port;
        HANDLERS.clear();
        AppCalls.register();
        AccountCalls.register();
        BusCalls.register();
        WalletCalls.register();
        MoreCalls.register();
        ProfileCalls.register();
        HotelCalls.register();
        HireBusCalls.register();
        TrainCalls.register();
        PaymentCalls.register();
        PrimeCalls.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        System.setProperty("stubserver.running." + port, "yes");
        log("listening on http://127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.clearProperty("stubserver.running." + server.getAddress().getPort());
        }
        server = null;
    }

    /** Gateway payments answer unpaid; only a test calls this to make them paid (kept JVM-wide, see start). */
    public static void setGatewayPaid(boolean paid) {
        System.setProperty("stubserver.gatewayPaid", String.valueOf(paid));
    }

    static boolean gatewayPaid() {
        return Boolean.getBoolean("stubserver.gatewayPaid");
    }

    /** For tests only: the last OTP made for a mobile number (kept JVM-wide, as the server is). */
    public static String lastOtp(String mobile) {
        return System.getProperty("stubserver.otp." + mobile);
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    static JsonObject loadData() throws Exception {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void serve(HttpExchange ex) {
        try {
            String[] parts = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/");
            if (parts[0].equals("images")) {
                serveImage(ex, ex.getRequestURI().getPath().substring("/images/".length()));
                return;
            }
            // area/version/call/rest... (trains/api/v1/... and rentals/api/v52/... have "api" in between)
            // (maps/api/directions/json -> "maps/directions")
            int i = parts.length > 1 && parts[1].equals("api") && !parts[0].equals("maps") ? 3 : 2;
            String call = parts.length > i ? parts[0] + "/" + parts[i] : ex.getRequestURI().getPath();
            String[] rest = new String[Math.max(0, parts.length - i - 1)];
            System.arraycopy(parts, Math.min(parts.length, i + 1), rest, 0, rest.length);
            JsonObject body = readBody(ex);
            // The app sends the signed-in user's key in the Authenticate header.
            String auth = ex.getRequestHeaders().getFirst("Authenticate");
            if (!body.has("key") && auth != null && !auth.isEmpty()) body.addProperty("key", auth);
            Handler h = HANDLERS.get(call);
            if (h == null && HANDLERS.containsKey(parts[0])) {
                // A page under a first segment of its own (/track/<ticket>): the rest are its parts.
                h = HANDLERS.get(parts[0]);
                rest = java.util.Arrays.copyOfRange(parts, 1, parts.length);
            }
            JsonObject answer;
            int code = 200;
            if (h == null) {
                code = 404;
                answer = fail("Unknown call " + call);
            } else {
                synchronized (StubServer.class) {
                    answer = h.handle(body, rest);
                }
            }
            log(ex.getRequestMethod() + " " + call + " -> " + answer.get("status"));
            // An answer that carries "page" is an HTML page (a web view loads it), else it is the JSON itself.
            boolean page = answer.has("page");
            byte[] out = (page ? answer.get("page").getAsString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The placeholder pictures that the data file names (/images/...), from stubs/server/images. */
    private static void serveImage(HttpExchange ex, String name) throws Exception {
        java.nio.file.Path file = Paths.get(System.getProperty("stubserver.images", "stubs/server/images")).resolve(name).normalize();
        if (name.contains("..") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] out = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        String text = bytes.toString("UTF-8").trim();
        JsonObject body = new JsonObject();
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            addForm(body, text);
        }
        if (ex.getRequestURI().getRawQuery() != null) addForm(body, ex.getRequestURI().getRawQuery());
        return body;
    }

    private static void addForm(JsonObject body, String form) throws Exception {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The first of the named fields that the request carries (the app's models name some values twice). */
    static String str(JsonObject o, String... names) {
        for (String n : names) {
            String v = str(o, n);
            if (v != null) return v;
        }
        return null;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("message", message);
        return o;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }
}
