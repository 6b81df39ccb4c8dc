// Stand-in for the photo search API (its server can't be reached here): a small HTTP server on
// loopback that searches the catalogue stubs/photos.json and serves stubs/photo.png for every image.
package photosearch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoSearchServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson gson = new Gson();

    private final HttpServer server;
    private final List<Map<String, Object>> catalogue;
    private final byte[] placeholder;

    /** Starts on the given loopback port, 0 for a free one. */
    public static PhotoSearchServer start(int port) throws IOException {
        return new PhotoSearchServer(port);
    }

    private PhotoSearchServer(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/photos.json")), StandardCharsets.UTF_8);
        catalogue = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
        placeholder = Files.readAllBytes(Paths.get("stubs/photo.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search/photos", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                // Any value after Client-ID is accepted; the key itself is never checked, unlike
                // the real API.
                if (auth == null || !auth.startsWith("Client-ID ")) {
                    send(exchange, 401, "application/json", "{\"errors\":[\"OAuth error: The access token is invalid\"]}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                String page = params.get("page");
                byte[] body = gson.toJson(search(params.get("query"), page == null ? 1 : Integer.parseInt(page)))
                        .getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", body);
            }
        });
        server.createContext("/photos/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "image/png", placeholder);
            }
        });
        server.start();
    }

    /** The base URL, ending in '/'. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> search(String query, int page) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> photo : catalogue) {
            String text = (photo.get("description") + " " + photo.get("tags")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) found.add(photo);
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            results.add(result(found.get(i)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", found.size());
        answer.put("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("results", results);
        return answer;
    }

    private Map<String, Object> result(Map<String, Object> photo) {
        String images = getUrl() + "photos/" + photo.get("id");
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("regular", images + "/regular.png");
        urls.put("full", images + "/full.png");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("name", photo.get("author"));
        user.put("profile_image", Collections.singletonMap("small", images + "/author.png"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", photo.get("id"));
        result.put("description", photo.get("description"));
        result.put("urls", urls);
        result.put("user", user);
        return result;
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
