/*
 * Wraps one shared Gson instance for both directions; fromJson logs a parse failure and returns
 * null, so callers must handle null.
 */
package com.pellanix.basecommonlib.utils;

import com.google.gson.Gson;

/**
 * Gson 的简单包装。
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** 解析失败返回 null */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            BmLogUtils.logError("JsonUtils", e);
            return null;
        }
    }
}
