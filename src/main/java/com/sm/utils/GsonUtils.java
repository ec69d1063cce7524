/*
 * Wraps one shared Gson instance, which Gson allows several threads to use, for serializing and
 * parsing across the app.
 */
package com.sm.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson 实例。toJson(null) 与 Gson 一样得到文本 "null"（调用方直接 toString），fromJson(null) 返回 null。
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Serializes using clazz as the declared type rather than the object's runtime class, so
     * fields that only a subclass has are left out.
     */
    public static String toJson(Object obj, Class<?> clazz) {
        return gson.toJson(obj, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return json == null ? null : gson.fromJson(json, type);
    }
}
