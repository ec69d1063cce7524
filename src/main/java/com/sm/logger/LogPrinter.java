/*
 * Thin static wrapper over android.util.Log under one shared tag. All output is gated by a runtime
 * switch that starts from the build's debug flag.
 */
package com.sm.logger;

import android.util.Log;

import com.sm.healthkit.BuildConfig;

/**
 * 日志输出。只有 isDebug 为 true 时才写入 logcat，发布版默认不输出。
 */
public class LogPrinter {
    public static final String TAG = "healthkit";
    /**
     * The field is public and mutable, so logging can be switched on or off at runtime. Its
     * default comes from BuildConfig.DEBUG.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, String.valueOf(msg));
    }

    /**
     * The single-string v2 writes at debug level, while v writes at verbose level.
     */
    public static void v2(String msg) {
        v2(TAG, msg);
    }

    /**
     * Java overload resolution matters here. A call with exactly two String arguments binds to
     * this (tag, msg) overload, not to the varargs join, so v2("a", "b") logs "b" under tag "a".
     */
    public static void v2(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    /**
     * 各参数以空格拼接成一行输出，可混合字符串与数字。
     */
    public static void v2(Object... objs) {
        // The line is built before the isDebug check inside v2(tag, msg), so the joining cost is
        // paid even in release builds.
        StringBuilder sb = new StringBuilder();
        for (Object o : objs) {
            // A space is added only between items. For example, v2("bp", 120, 80) gives "bp 120
            // 80", and a null item appears as "null".
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        v2(TAG, sb.toString());
    }
}
