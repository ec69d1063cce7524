// Stand-in for the LiteOrm library (not served by any registry): runs QueryBuilder queries on an app database and maps rows to objects by field name.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Only reading is offered here; the library also saves, updates and deletes objects and creates
 * their tables.
 */
public class LiteOrm {
    private static final Gson GSON = new Gson();
    private final SQLiteDatabase db;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Rows of the class's table that match; an absent table gives an empty list. */
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor t = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{qb.getTableName()})) {
            if (!t.moveToFirst()) return list;
        }
        try (Cursor c = db.rawQuery(qb.createSql(), qb.getWhereArgs())) {
            while (c.moveToNext()) list.add(GSON.fromJson(row(c, qb.getQueryClass()), qb.getQueryClass()));
        }
        return list;
    }

    private static JsonObject row(Cursor c, Class<?> cls) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            Field f = field(cls, c.getColumnName(i));
            if (f == null || c.isNull(i)) continue;
            Class<?> type = f.getType();
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    o.add(f.getName(), type == boolean.class || type == Boolean.class ? new JsonPrimitive(c.getLong(i) != 0) : new JsonPrimitive(c.getLong(i)));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    o.add(f.getName(), new JsonPrimitive(c.getDouble(i)));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    String s = c.getString(i);
                    // anything but plain text (lists, objects) is kept as JSON text
                    o.add(f.getName(), type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type)
                            ? new JsonPrimitive(s) : JsonParser.parseString(s));
                    break;
                default:
                    break;
            }
        }
        return o;
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) if (f.getName().equals(name)) return f;
        }
        return null;
    }
}
