package stub.weatherserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's weather API server, for local runs and tests only. It is NOT the real
 * service: it answers from its own data files (/weather-server/cities.json and version.json on
 * the class path), building each answer from the stored records and the current clock.
 *
 * Plain JDK HttpServer on 127.0.0.1. Every answer is JSON {"code":..,"msg":..,"data":..}, code 1 = success:
 *   GET weather?cityId=&reason=   the Weather object of a city ("城市不存在" when unknown)
 *   GET city/search?keyword=      cities whose name/city/province contains it or pinyin starts with it
 *   GET city/nearby?lat=&lng=     the nearest city
 *   GET city/default              the cities marked "default" in the table
 *   GET version/latest            the version record (version_code settable by tests)
 * Other paths give HTTP 404.
 */
public class WeatherServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final CityTable cities;
    private final JsonObject version;
    private final HttpServer http;

    private WeatherServer(HttpServer http) {
        this.http = http;
        this.cities = CityTable.load();
        this.version = CityTable.readResource("/weather-server/version.json").getAsJsonObject();
    }

    /** Starts a server on 127.0.0.1:port (0 = ephemeral port). */
    public static WeatherServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            WeatherServer server = new WeatherServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Replaces version_code of the served version record (to publish a "newer" version). */
    public synchronized void setLatestVersionCode(int versionCode) {
        version.addProperty("version_code", versionCode);
    }

    private synchronized JsonObject latestVersion() {
        return version.deepCopy();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            body = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            if (body == null) {
                status = 404;
                body = reply(0, "not found", null);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = reply(0, String.valueOf(e), null);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for a path, or null when the path is unknown. */
    private JsonObject route(String path, Map<String, String> q) {
        switch (path) {
            case "/weather": {
                JsonObject row = cities.find(q.get("cityId"));   // "reason" is accepted and ignored
                return row == null ? reply(0, "城市不存在", null)
                        : reply(1, "ok", CityTable.weather(row, ZonedDateTime.now()));
            }
            case "/city/search":
                return reply(1, "ok", array(cities.search(q.get("keyword"))));
            case "/city/nearby": {
                Double lat = number(q.get("lat"), 90);
                Double lng = number(q.get("lng"), 180);
                return lat == null || lng == null ? reply(0, "经纬度参数无效", null)
                        : reply(1, "ok", cities.nearest(lat, lng));
            }
            case "/city/default":
                return reply(1, "ok", array(cities.defaults()));
            case "/version/latest":
                return reply(1, "ok", latestVersion());
            default:
                return null;
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Parses a finite number with |value| <= limit, or gives null. */
    private static Double number(String s, double limit) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) && Math.abs(d) <= limit ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Query parameters, URL-decoded as UTF-8. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Runs the stand-in on port args[0] (default 0) until killed. */
    public static void main(String[] args) throws InterruptedException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();   // keep running
    }
}
