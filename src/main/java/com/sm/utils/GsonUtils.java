package com.sm.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson 实例。输入为 null 时 toJson / fromJson 都返回 null。
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        return obj == null ? null : gson.toJson(obj);
    }

    public static String toJson(Object obj, Class<?> clazz) {
        return obj == null ? null : gson.toJson(obj, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return json == null ? null : gson.fromJson(json, type);
    }
}
