package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.twine.net.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (which cannot be had): a small HTTP server on 127.0.0.1 and a free
 * port, with the app's API over in-memory state (TwineApiHandlers). Errors are {"code","message"}
 * as RetrofitHelper.parseError reads them. Signed calls are checked against the salt setting
 * (system property SALT_PRODUCTION, the one com.mingle.ndk.Native hands to the app).
 * Other parts (chat, storage, Graph) add their own contexts with addContext.
 */
public class StandInServer {
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    public final Accounts accounts = new Accounts();
    /** The Branch link server beside it (BranchServer). */
    public BranchServer branch;
    /** While set, every API call answers 503 under_maintenance with this message. */
    private volatile JsonObject maintenance;

    /** A route's work; throws ApiError for an error answer. Returns the body (null: 204). */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An error answer: HTTP status and the {"code","message"} body. */
    public static class ApiError extends Exception {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request as a route sees it. */
    public static class Call {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        /** Every value of each query name, e.g. ids[]=5&ids[]=9. */
        public final Map<String, List<String>> queryLists = new HashMap<>();
        public final JsonObject body;
        public final HttpExchange exchange;

        Call(HttpExchange exchange, JsonObject body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.put(key, value);
                    queryLists.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public int pathInt(String name) throws ApiError {
            try {
                return Integer.parseInt(path.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid_parameter", name + " must be a number");
            }
        }

        /** A parameter from the body, else from the query; null when absent. */
        public String param(String name) {
            JsonElement value = body.get(name);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
            return query.get(name);
        }

        /** The simple parameters of the body and the query, as the app signs them. */
        Map<String, String> signedParams(Set<String> leftOut) {
            Map<String, String> params = new TreeMap<>(query);
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            params.keySet().removeAll(leftOut);
            return params;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{([a-z_]+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::dispatch);
    }

    /**
     * Starts a server with the app's API on a free port and points ApiConfig.BASE_URL at it.
     */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        TwineApiHandlers.register(server);
        AppStartHandlers.register(server);
        MainScreenHandlers.register(server);
        SignUpHandlers.register(server);
        OtherScreensHandlers.register(server);
        InboxChatServer.of(server);
        FacebookGraphHandlers.register(server);
        UserEvents.register(server);
        server.branch = BranchServer.start();
        server.http.start();
        ApiConfig.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * Runs the stand-in on its own; prints the address to give the app as twine.api.base_url.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = start();
        System.out.println("stand-in server at " + server.baseUrl());
    }

    public void stop() {
        InboxChatServer.stopFor(this);
        branch.stop();
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Puts the API under maintenance (every call answers 503 with code "under_maintenance",
     * "message", "title" and "url"), or back to work with a null message.
     */
    public void setMaintenance(String title, String message, String url) {
        if (message == null) {
            maintenance = null;
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("code", "under_maintenance");
            body.addProperty("message", message);
            body.addProperty("title", title);
            body.addProperty("url", url);
            maintenance = body;
        }
    }

    /** Adds a route of the app's API; template like "/v2/users/{user_id}". */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /** Adds a separate context (e.g. "/inbox/") with its own handler. */
    public void addContext(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            JsonObject down = maintenance;
            if (down != null) {
                json(exchange, 503, down);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Call call = new Call(exchange, readJson(exchange));
                    for (int i = 0; i < route.names.size(); i++) {
                        call.path.put(route.names.get(i), decode(m.group(i + 1)));
                    }
                    Object result;
                    try {
                        result = route.handler.handle(call);
                    } catch (ApiError e) {
                        error(exchange, e.status, e.code, e.getMessage());
                        return;
                    }
                    if (result == null) {
                        exchange.sendResponseHeaders(204, -1);
                        exchange.close();
                    } else {
                        json(exchange, 200, result);
                    }
                    return;
                }
            }
            error(exchange, 404, "not_found", "No route for " + exchange.getRequestMethod() + " " + path);
        } catch (RuntimeException e) {
            error(exchange, 500, "server_error", String.valueOf(e));
        }
    }

    /** Sends obj as JSON (a JsonElement as is, anything else through the snake_case Gson). */
    public static void json(HttpExchange exchange, int status, Object obj) throws IOException {
        String text = obj instanceof JsonElement ? obj.toString() : GSON.toJson(obj);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        json(exchange, status, body);
    }

    /** The request body as a JSON object; an empty object when there is none. */
    public static JsonObject readJson(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        String text = out.toString("UTF-8").trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * Checks the Action-Token of a signed call: hex SHA-256 of salt + method + extra + the
     * call's simple parameters (body and query, less leftOut) as "key=value&" in key order.
     */
    public static void checkSignature(Call call, String method, String extra, Set<String> leftOut) throws ApiError {
        StringBuilder text = new StringBuilder(System.getProperty("SALT_PRODUCTION", ""))
                .append(method).append(extra == null ? "" : extra);
        for (Map.Entry<String, String> entry : call.signedParams(leftOut).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        String token = call.header("Action-Token");
        if (token == null || !token.equals(sha256(text.toString()))) {
            throw new ApiError(403, "invalid_action_token", "The request signature is not valid");
        }
    }

    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
