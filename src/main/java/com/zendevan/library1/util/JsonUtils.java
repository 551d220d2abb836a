/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * null for empty or malformed JSON.
     */
    public static <T> T toObj(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure is swallowed, so callers cannot tell malformed JSON from empty
            // input.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
