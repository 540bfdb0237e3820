/*
 * Converts objects to and from JSON with one Gson instance, created when the class loads and
 * shared by all callers.
 */
package com.caldanor.lovehealthy.tianjin.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static Gson gson = new Gson();

    public static String toJson(Object o) {
        if (gson != null) {
            return gson.toJson(o);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (gson != null) {
            return gson.fromJson(json, classOfT);
        }
        return null;
    }
}
