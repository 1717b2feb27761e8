package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mingle.twine.net.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Facebook's Graph API (Facebook is a sign-in service this build does not reach),
 * under "/graph/": me/albums and {album}/photos page through the albums and photos added here
 * (cursor paging, "next" is a full address) for a token of the Facebook sign-in stand-in
 * (SignUpHandlers.facebookSubject) granted user_photos; images/{id} serves a photo's bytes.
 */
public final class FacebookGraphHandlers implements HttpHandler {

    private static final int PAGE_SIZE = 25;
    private static final Map<StandInServer, FacebookGraphHandlers> REGISTERED = new WeakHashMap<>();

    private final String graphUrl;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
    private final Map<String, List<String>> albumPhotos = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    private FacebookGraphHandlers(String graphUrl) {
        this.graphUrl = graphUrl;
    }

    /**
     * Adds the Graph routes to the server once and points the app's Graph address at them; later
     * calls return the same routes.
     */
    public static synchronized FacebookGraphHandlers register(StandInServer server) {
        FacebookGraphHandlers graph = REGISTERED.get(server);
        if (graph == null) {
            graph = new FacebookGraphHandlers(server.baseUrl() + "/graph");
            server.addContext("/graph/", graph);
            REGISTERED.put(server, graph);
        }
        ApiConfig.facebookGraphUrl = graph.graphUrl;
        return graph;
    }

    public synchronized String addAlbum(String name) {
        String id = String.valueOf(nextId++);
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("id", id);
        album.put("name", name);
        albums.put(id, album);
        albumPhotos.put(id, new ArrayList<>());
        return id;
    }

    public synchronized String addPhoto(String albumId, byte[] image) {
        String id = String.valueOf(nextId++);
        images.put(id, image);
        albumPhotos.get(albumId).add(id);
        return id;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/graph/".length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[0].equals("images") && images.containsKey(parts[1])) {
            byte[] image = images.get(parts[1]);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        } else if (SignUpHandlers.facebookSubject(params.get("access_token")) == null) {
            error(exchange, 400, 190, "Invalid OAuth access token.");
        } else if (!grants(params.get("access_token"), "user_photos")) {
            error(exchange, 403, 200, "(#200) Requires user_photos permission");
        } else if (path.equals("me/albums")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> album : albums.values()) {
                List<String> photos = albumPhotos.get((String) album.get("id"));
                Map<String, Object> item = new LinkedHashMap<>(album);
                item.put("count", photos.size());
                item.put("picture", photos.isEmpty() ? null : image(photos.get(0)));
                items.add(item);
            }
            sendPage(exchange, path, params, items);
        } else if (parts.length == 2 && parts[1].equals("photos") && albumPhotos.containsKey(parts[0])) {
            List<Object> items = new ArrayList<>();
            for (String id : albumPhotos.get(parts[0])) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("picture", image(id));
                item.put("source", image(id));
                items.add(item);
            }
            sendPage(exchange, path, params, items);
        } else {
            error(exchange, 404, 100, "Unknown path components: /" + path);
        }
    }

    /**
     * Whether the sign-in stand-in's token ("standin-fb." + Base64url of its profile) was issued
     * with the permission.
     */
    private static boolean grants(String token, String permission) {
        String profile = new String(Base64.getUrlDecoder().decode(token.substring("standin-fb.".length())),
                StandardCharsets.UTF_8);
        JsonArray permissions = JsonParser.parseString(profile).getAsJsonObject().getAsJsonArray("permissions");
        return permissions != null && permissions.contains(new JsonPrimitive(permission));
    }

    private String image(String id) {
        return graphUrl + "/images/" + id;
    }

    private void sendPage(HttpExchange exchange, String path, Map<String, String> params, List<Object> items)
            throws IOException {
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(PAGE_SIZE)));
        // The after cursor is a plain item index and the page carries only next, whereas Graph's
        // cursor paging gives opaque cursors under paging.cursors and a previous link as well.
        int from = Integer.parseInt(params.getOrDefault("after", "0"));
        int to = Math.min(items.size(), from + limit);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", items.subList(Math.min(from, to), to));
        if (to < items.size()) {
            Map<String, Object> paging = new LinkedHashMap<>();
            paging.put("next", graphUrl + "/" + path + "?access_token=" + params.get("access_token")
                    + "&limit=" + limit + "&after=" + to);
            body.put("paging", paging);
        }
        send(exchange, 200, body);
    }

    private void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        // Graph errors also carry an fbtrace_id, which this stub leaves out.
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        error.put("type", "OAuthException");
        error.put("code", code);
        send(exchange, status, java.util.Collections.singletonMap("error", error));
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
