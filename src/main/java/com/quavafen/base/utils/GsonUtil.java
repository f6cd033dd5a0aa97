/*
 * Thin static wrappers over one shared Gson instance, for turning objects into JSON and parsing
 * JSON into a given class.
 */
package com.quavafen.base.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
