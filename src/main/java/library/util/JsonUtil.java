/*
 * Converts between objects and JSON through one shared Gson instance. Both fromJson forms return
 * null for null or empty input, and also return null after printing the stack trace when Gson
 * throws JsonSyntaxException. parse is the Class form under another name.
 */
package library.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * json 与对象互转，基于 gson
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so this single instance serves every caller and is also
     * handed out by getGson.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败或为空时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes a reflective Type so generic targets, such as a list of beans built with a Gson
     * TypeToken, keep their element type.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
