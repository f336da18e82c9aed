package stub.weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The city table of the stand-in weather server (part of {@link WeatherServer}, not the real
 * service), loaded from /weather-server/cities.json on the class path.
 *
 * Each row holds the City fields (areaId, name, pinyin, city, province, position), a table-only
 * "default" flag, and a "weather" record in the app's short keys:
 * "r" realtime (without "t"), "sr"/"ss", "i" indices, "f" 7 day templates (without "d"),
 * "h" 24 hour templates (index = clock hour 0..23), "a" alarms (with "ageMinutes" instead of "pt").
 */
public class CityTable {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The rows of cities.json, in table order. */
    public final List<JsonObject> rows = new ArrayList<>();

    /** Reads a UTF-8 JSON resource from the class path, e.g. "/weather-server/cities.json". */
    static JsonElement readResource(String name) {
        InputStream in = CityTable.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException(name + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    public static CityTable load() {
        CityTable table = new CityTable();
        for (JsonElement row : readResource("/weather-server/cities.json").getAsJsonArray()) {
            table.rows.add(row.getAsJsonObject());
        }
        return table;
    }

    /** The row with this areaId, or null. */
    public JsonObject find(String areaId) {
        for (JsonObject row : rows) {
            if (str(row, "areaId").equals(areaId)) {
                return row;
            }
        }
        return null;
    }

    /** Cities whose name, city or province contains the keyword, or whose pinyin starts with it. */
    public List<JsonObject> search(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return found;
        }
        for (JsonObject row : rows) {
            if (lower(row, "name").contains(k) || lower(row, "city").contains(k)
                    || lower(row, "province").contains(k) || lower(row, "pinyin").startsWith(k)) {
                found.add(toCity(row));
            }
        }
        return found;
    }

    /** The city nearest to (lat, lng) by great-circle distance. */
    public JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject row : rows) {
            JsonObject pos = row.getAsJsonObject("position");
            double km = distanceKm(lat, lng, pos.get("lat").getAsDouble(), pos.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = row;
            }
        }
        return best == null ? null : toCity(best);
    }

    /** Cities marked "default": true, in table order. */
    public List<JsonObject> defaults() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.has("default") && row.get("default").getAsBoolean()) {
                found.add(toCity(row));
            }
        }
        return found;
    }

    /** The City object of a row: the row without its table-only fields. */
    public static JsonObject toCity(JsonObject row) {
        JsonObject city = row.deepCopy();
        city.remove("default");
        city.remove("weather");
        return city;
    }

    /** Builds the Weather object of a row as of "now" (dates, hours and times follow the clock). */
    public static JsonObject weather(JsonObject row, ZonedDateTime now) {
        JsonObject stored = row.getAsJsonObject("weather");
        JsonObject w = new JsonObject();
        w.addProperty("p", str(row, "province"));
        w.addProperty("c", str(row, "city"));
        w.addProperty("n", str(row, "name"));
        w.addProperty("id", str(row, "areaId"));

        JsonObject r = stored.getAsJsonObject("r").deepCopy();
        r.addProperty("c", dayNight(str(r, "c"), now.getHour()));
        r.addProperty("t", now.format(HH_MM));
        w.add("r", r);
        w.add("sr", stored.get("sr"));
        w.add("ss", stored.get("ss"));
        w.add("i", stored.getAsJsonArray("i").deepCopy());

        // Forecast: day k of the stored templates is today + k.
        JsonArray days = stored.getAsJsonArray("f");
        JsonArray f = new JsonArray();
        for (int k = 0; k < days.size(); k++) {
            JsonObject d = new JsonObject();
            d.addProperty("d", now.plusDays(k).format(DAY));
            copyInto(days.get(k).getAsJsonObject(), d);
            f.add(d);
        }
        w.add("f", f);

        // Hours: 24 entries from the current hour on, each from the template of its clock hour.
        JsonArray hours = stored.getAsJsonArray("h");
        JsonArray h = new JsonArray();
        for (int k = 0; k < 24; k++) {
            int hour = now.plusHours(k).getHour();
            JsonObject e = hours.get(hour % hours.size()).getAsJsonObject().deepCopy();
            e.addProperty("t", String.format("%02d:00", hour));
            e.addProperty("c", dayNight(str(e, "c"), hour));
            h.add(e);
        }
        w.add("h", h);

        // Alarms: area/province/city from the row, publish time = now - ageMinutes.
        JsonArray a = new JsonArray();
        for (JsonElement el : stored.getAsJsonArray("a")) {
            JsonObject s = el.getAsJsonObject();
            JsonObject al = new JsonObject();
            al.addProperty("a", str(row, "name"));
            al.addProperty("p", str(row, "province"));
            al.addProperty("c", str(row, "city"));
            for (String key : new String[] {"id", "ty", "l", "b", "t"}) {
                al.add(key, s.get(key));
            }
            al.addProperty("pt", now.minusMinutes(s.get("ageMinutes").getAsLong()).format(STAMP));
            a.add(al);
        }
        w.add("a", a);
        w.addProperty("updateTimeStamp", now.toInstant().toEpochMilli());
        return w;
    }

    /** Gives a d/n-prefixed code the prefix of this hour (6-17 day, else night); other codes unchanged. */
    static String dayNight(String code, int hour) {
        if (code.startsWith("d") || code.startsWith("n")) {
            return (hour >= 6 && hour <= 17 ? "d" : "n") + code.substring(1);
        }
        return code;
    }

    /** Great-circle (haversine) distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double s = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1.0, Math.sqrt(s)));
    }

    private static void copyInto(JsonObject from, JsonObject to) {
        for (String key : from.keySet()) {
            to.add(key, from.get(key).deepCopy());
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String lower(JsonObject o, String key) {
        return str(o, key).toLowerCase(Locale.ROOT);
    }
}
