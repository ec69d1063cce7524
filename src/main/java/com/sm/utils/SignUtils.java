/*
 * Builds a request signature. The parameters are sorted by key, joined as key=value& pairs, and
 * followed by a salt field; the MD5 of that string is returned as 32 upper-case hex digits.
 */
package com.sm.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    private static final String APP_SECRET = "YOUR_APP_SECRET"; // 盐值

    public static String generateSign(Map<String, String> params) {
        // 1. 参数排序
        TreeMap<String, String> sortedParams = new TreeMap<>(params);

        // 2. 拼接签名串
        StringBuilder sb = new StringBuilder();
        // Example: {b=2, a=1} becomes a=1&b=2&salt= followed by the salt. Values are appended as
        // given, so a null value appears as the text null.
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        sb.append("salt=").append(APP_SECRET);

        // 3. MD5 签名
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Any failure returns an empty string, which makes generateSign yield an empty
            // signature.
            byte[] bytes = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros, so each byte becomes exactly two hex digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
