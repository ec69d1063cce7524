/*
 * Builds org.json values without throwing, so callers always get a usable object or array, even
 * from malformed text.
 */
package com.sm.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class JSONFactory {

    /**
     * 解析失败（含 null）时返回空的 JSONObject，从不返回 null。
     */
    public static JSONObject safeParseJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // Any parse error ends here; for example, the text [1] yields an empty object rather
            // than an exception.
            return new JSONObject();
        }
    }

    /**
     * 解析失败（含 null）时返回空的 JSONArray。
     */
    public static JSONArray safeParseJSONArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONArray ListToJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array instead of failing.
        if (list != null) {
            for (String s : list) array.put(s);
        }
        return array;
    }
}
