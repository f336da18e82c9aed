/*
 * One shared Gson instance converts objects to and from JSON text. Gson instances are thread-safe,
 * so the single static can be used anywhere.
 */
package app.core.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
