package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's server, which can't be had: a small working replacement on this
 * machine. It answers the actions the app calls ("a" of /index.php?g=Api&m=..&a=..) from an
 * in-memory state seeded from data.json beside it, and serves the files under img/ and
 * download/. Each area's actions are registered by its own class. An answer carries result 1;
 * a refusal carries result 0 and the error text. "{base}" in the data stands for this server's
 * address.
 */
public class ShopServer {

    public static final int PORT = 8765;
    public static final Path DIR = Paths.get("stubs/server");

    /** One action of the server: computes its answer from the state and the request. */
    public interface Action {
        JsonObject handle(Request request) throws Refusal;
    }

    /** A request refused by the server, with the text the app shows. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** The parameters of a request, from its query and its form or multipart body. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, refused when it is missing or empty. */
        public String require(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal("缺少参数 " + name);
            }
            return value;
        }
    }

    /** Files that actions stored (uploads), served at their path. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final JsonObject data;
    private final HttpServer http;
    private final String base;

    public ShopServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        base = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        HomeActions.register(this);
        NewsActions.register(this);
        ShopActions.register(this);
        CartActions.register(this);
        OrderActions.register(this);
        HotelActions.register(this);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("stub shop server on " + server.base);
    }

    public ShopServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the action answering a=name. */
    public void on(String name, Action action) {
        actions.put(name, action);
    }

    /** The server's state. */
    public JsonObject data() {
        return data;
    }

    /** The user of that id, refused when there is none. */
    public JsonObject user(String userid) throws Refusal {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                return user.getAsJsonObject();
            }
        }
        throw new Refusal("用户不存在");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (uploads.containsKey(path)) {
            send(exchange, 200, uploads.get(path));
            return;
        }
        if (path.startsWith("/img/") || path.startsWith("/download/")) {
            Path file = DIR.resolve(path.substring(1)).normalize();
            if (!file.startsWith(DIR) || !Files.isRegularFile(file)) {
                send(exchange, 404, new byte[0]);
                return;
            }
            send(exchange, 200, Files.readAllBytes(file));
            return;
        }
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        JsonObject answer;
        Action action = actions.get(request.param("a"));
        try {
            if (action == null) {
                throw new Refusal("未知的接口 " + request.param("a"));
            }
            String token = request.param("token");
            if (token != null && !token.equals(data.get("token").getAsString())) {
                throw new Refusal("应用未授权");
            }
            answer = action.handle(request);
            answer.addProperty("result", 1);
        } catch (Refusal refusal) {
            answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.addProperty("error", refusal.getMessage());
        }
        String text = new Gson().toJson(answer).replace("{base}", base);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
