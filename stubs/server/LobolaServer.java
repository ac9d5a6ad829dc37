/*
 * Stand-in for the app's own server, which can't be had: the JDK's HttpServer, keeping everything in
 * memory and answering from what it was sent. The app reaches it through the JVM's HTTP proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the URLs in the code stay as written;
 * it answers any host, GET or POST.
 *
 * Run it alone: java stubs/server/LobolaServer.java PORT
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LobolaServer implements HttpHandler {

    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> ratings = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new LobolaServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Lobola server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String type = params.getOrDefault("type", "");
        String body;
        if (path.endsWith("/users.php") && type.equals("add_user")) {
            users.add(params);
            body = "<users><user id=\"" + users.size() + "\" status=\"added\"/></users>";
        } else if (path.endsWith("/ratings.php") && type.equals("add_rating")) {
            ratings.add(params);
            body = "<ratings><rating id=\"" + ratings.size() + "\" status=\"added\"/></ratings>";
        } else if (path.endsWith("/locations.php") && type.equals("add_location")) {
            body = addLocation(params);
        } else if (path.endsWith("/locations.php") && type.equals("location_ranking")) {
            body = ranking("state".equals(params.get("value")));
        } else if (path.endsWith("/LobolaLeaderboard.php")) {
            body = leaderboard();
        } else {
            answer(exchange, 404, "Not found");
            return;
        }
        answer(exchange, 200, body);
    }

    private String addLocation(Map<String, String> params) {
        int id;
        try {
            id = Integer.parseInt(params.getOrDefault("rating_id", ""));
            Double.parseDouble(params.getOrDefault("lat", ""));
            Double.parseDouble(params.getOrDefault("long", ""));
        } catch (NumberFormatException e) {
            return "<locations><location status=\"invalid\"/></locations>";
        }
        if (id < 1 || id > ratings.size()) {
            return "<locations><location status=\"unknown rating\"/></locations>";
        }
        Map<String, String> rating = ratings.get(id - 1);
        for (String key : new String[] {"lat", "long", "country", "state"}) {
            rating.put(key, params.getOrDefault(key, ""));
        }
        return "<locations><location rating_id=\"" + id + "\" status=\"added\"/></locations>";
    }

    /** One location per state (or country) with located ratings: their average value and mean place. */
    private String ranking(boolean byState) {
        Map<String, List<Map<String, String>>> regions = new LinkedHashMap<>();
        for (Map<String, String> rating : ratings) {
            if (rating.containsKey("lat")) {
                String region = rating.get("country") + (byState ? "\n" + rating.get("state") : "");
                regions.computeIfAbsent(region, k -> new ArrayList<>()).add(rating);
            }
        }
        StringBuilder xml = new StringBuilder("<locations>");
        for (List<Map<String, String>> region : regions.values()) {
            double value = 0, lat = 0, lon = 0;
            for (Map<String, String> rating : region) {
                value += number(rating.get("value"));
                lat += Double.parseDouble(rating.get("lat"));
                lon += Double.parseDouble(rating.get("long"));
            }
            int n = region.size();
            xml.append("<location country=\"").append(escape(region.get(0).get("country")))
                    .append("\" state=\"").append(byState ? escape(region.get(0).get("state")) : "")
                    .append("\" avg=\"").append(value / n)
                    .append("\" lat=\"").append(lat / n).append("\" long=\"").append(lon / n).append("\"/>");
        }
        return xml.append("</locations>").toString();
    }

    private String leaderboard() {
        List<Map<String, String>> sorted = new ArrayList<>(ratings);
        sorted.sort(Comparator.comparingDouble((Map<String, String> r) -> number(r.get("value"))).reversed());
        StringBuilder html = new StringBuilder("<html><body><h1>Lobola leaderboard</h1><ol>");
        for (Map<String, String> rating : sorted) {
            html.append("<li>R").append(escape(rating.get("value"))).append("</li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<html>") ? "text/html" : "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
