/*
 * Lazily creates and caches a single LiteOrm handle for the app database.
 */
package com.sm.sqlite;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * 本地数据库（LiteOrm）的单例
 */
public class LiteOrmHelper {
    public static final String DB_NAME = "healthkit.db";
    private static LiteOrm liteOrm;

    /**
     * The method is synchronized, so concurrent first calls create only one instance. The
     * application context is used so that the cached handle never keeps an Activity alive.
     */
    public static synchronized LiteOrm getLiteORM(Context context) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext(), DB_NAME);
        }
        return liteOrm;
    }
}
