/*
 * Static getters and setters over a single private SharedPreferences file. Each call fetches the
 * file by name, and writes go through apply().
 */
package com.sm.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储，所有值都放在同一个 SharedPreferences 文件里。
 */
public class SPHelper {
    public static final String SP_NAME = "healthkit_sp";
    // 启动页健康小贴士的轮播位置
    public static final String KEY_WARM_TIP_CURSOR = "warm_tip_cursor";

    /**
     * MODE_PRIVATE keeps the file readable only by this app. Every helper goes through here, so
     * all keys share one namespace.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background. A read right
     * after the call therefore already sees the new value.
     */
    public static void dbSetValue(Context context, String key, int value) {
        getSP(context).edit().putInt(key, value).apply();
    }

    /**
     * A null value removes the key, so a later read gives the default again.
     */
    public static void dbSetValue(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException. The default
     * is returned only when the key is absent.
     */
    public static int dbGetInt(Context context, String key, int defValue) {
        return getSP(context).getInt(key, defValue);
    }

    /**
     * Returns null when the key is missing.
     */
    public static String dbGetString(Context context, String key) {
        return dbGetString(context, key, null);
    }

    public static String dbGetString(Context context, String key, String defValue) {
        return getSP(context).getString(key, defValue);
    }

    public static void dbDelete(Context context, String key) {
        getSP(context).edit().remove(key).apply();
    }
}
