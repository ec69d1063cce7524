// Stand-in for the Bmob SDK (not served by any registry): keeps each table on the device in SQLite, one JSON row per object.
package cn.bmob.v3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class LocalStore extends SQLiteOpenHelper {
    static final Gson GSON = new Gson();
    private static LocalStore instance;
    private final Context app;

    private LocalStore(Context app) {
        super(app, "bmob_local.db", null, 1);
        this.app = app;
    }

    /** The store of the running application (found through ActivityThread, as nothing hands Bmob a context). */
    static synchronized LocalStore get() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
        if (app == null) throw new IllegalStateException("no application");
        if (instance == null || instance.app != app) instance = new LocalStore(app);
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Table names are class names; the values always go in as parameters. */
    private SQLiteDatabase table(String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (objectId TEXT PRIMARY KEY, data TEXT NOT NULL)");
        return db;
    }

    JsonObject find(String table, String objectId) {
        try (Cursor c = table(table).query("\"" + table + "\"", new String[]{"data"}, "objectId=?", new String[]{objectId}, null, null, null)) {
            return c.moveToFirst() ? JsonParser.parseString(c.getString(0)).getAsJsonObject() : null;
        }
    }

    List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        try (Cursor c = table(table).query("\"" + table + "\"", new String[]{"data"}, null, null, null, null, null)) {
            while (c.moveToNext()) rows.add(JsonParser.parseString(c.getString(0)).getAsJsonObject());
        }
        return rows;
    }

    void put(String table, String objectId, JsonObject row) {
        ContentValues v = new ContentValues();
        v.put("objectId", objectId);
        v.put("data", row.toString());
        table(table).insertWithOnConflict("\"" + table + "\"", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    boolean delete(String table, String objectId) {
        return table(table).delete("\"" + table + "\"", "objectId=?", new String[]{objectId}) > 0;
    }
}
