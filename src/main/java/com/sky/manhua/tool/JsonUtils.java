package com.sky.manhua.tool;

import com.google.gson.Gson;

/**
 * JSON text to an object of the screens' entity classes, with Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** json read as type; null for empty text; a JsonSyntaxException for text that is no such JSON. */
    public static <T> T json2Bean(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) return null;
        return GSON.fromJson(json, type);
    }
}
