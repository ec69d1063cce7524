// Stand-in for the Bmob SDK (not served by any registry): a record kept on the device (see LocalStore); save, update and delete call back on the main thread.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {
    static final int ERROR_NOT_FOUND = 101, ERROR_LOCAL = 9015;
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    String tableName() {
        return tableOf(getClass());
    }

    static String tableOf(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
    }

    /** The object as a row; a field holding another record keeps only that record's objectId. */
    JsonObject toRow() {
        JsonObject row = LocalStore.GSON.toJsonTree(this).getAsJsonObject();
        for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!BmobObject.class.isAssignableFrom(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    BmobObject v = (BmobObject) f.get(this);
                    if (v == null) continue;
                    // The stored pointer holds only the objectId, whereas the Bmob service keeps a
                    // pointer as a Pointer type that also names the target class.
                    JsonObject pointer = new JsonObject();
                    pointer.addProperty("objectId", v.objectId);
                    row.add(f.getName(), pointer);
                } catch (IllegalAccessException ignored) {
                    // left as Gson wrote it
                }
            }
        }
        return row;
    }

    static String now() {
        return BmobDate.format(new Date());
    }

    /** Creates the record; the listener gets the new objectId. */
    public void save(SaveListener<String> listener) {
        BmobException error = null;
        try {
            insert();
        } catch (RuntimeException e) {
            error = new BmobException(ERROR_LOCAL, e.toString());
        }
        BmobException err = error;
        String id = objectId;
        if (listener != null) LocalStore.post(() -> listener.done(err == null ? id : null, err));
    }

    void insert() {
        // The objectId is made here on the device, ten characters cut from a random UUID; with the
        // real SDK the Bmob server assigns it when the record is saved.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        String now = now();
        objectId = id;
        createdAt = now;
        updatedAt = now;
        LocalStore.get().put(tableName(), id, toRow());
    }

    /** Writes this object's set (non-null) fields over the record with that objectId. */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = null;
        try {
            LocalStore store = LocalStore.get();
            JsonObject stored = objectId == null ? null : store.find(tableName(), objectId);
            if (stored == null) {
                error = new BmobException(ERROR_NOT_FOUND, "object not found for " + objectId);
            } else {
                JsonObject row = toRow();
                row.remove("objectId");
                row.remove("createdAt");
                for (Map.Entry<String, com.google.gson.JsonElement> e : row.entrySet()) stored.add(e.getKey(), e.getValue());
                String now = now();
                stored.addProperty("updatedAt", now);
                store.put(tableName(), objectId, stored);
                if (objectId.equals(this.objectId)) updatedAt = now;
            }
        } catch (RuntimeException e) {
            error = new BmobException(ERROR_LOCAL, e.toString());
        }
        deliver(listener, error);
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    public void delete(String objectId, UpdateListener listener) {
        BmobException error = null;
        try {
            if (objectId == null || !LocalStore.get().delete(tableName(), objectId)) error = new BmobException(ERROR_NOT_FOUND, "object not found for " + objectId);
        } catch (RuntimeException e) {
            error = new BmobException(ERROR_LOCAL, e.toString());
        }
        deliver(listener, error);
    }

    static void deliver(UpdateListener listener, BmobException error) {
        if (listener != null) LocalStore.post(() -> listener.done(error));
    }

    void copyIds(JsonObject row) {
        objectId = row.has("objectId") ? row.get("objectId").getAsString() : null;
        createdAt = row.has("createdAt") ? row.get("createdAt").getAsString() : null;
        updatedAt = row.has("updatedAt") ? row.get("updatedAt").getAsString() : null;
    }
}
