// Stand-in for the Bmob SDK (not served by any registry): a user account kept on the device; names are unique (202), passwords are stored as SHA-256.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    static final int ERROR_USERNAME_TAKEN = 202;
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    JsonObject toRow() {
        JsonObject row = super.toRow();
        if (password != null) row.addProperty("password", hash(password));
        return row;
    }

    private static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject findByName(LocalStore store) {
        for (JsonObject row : store.all(tableName())) {
            if (row.has("username") && row.get("username").getAsString().equals(username)) return row;
        }
        return null;
    }

    /** Creates the account unless the name is taken (code 202); the listener gets this user. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        BmobException error = null;
        try {
            if (findByName(LocalStore.get()) != null) error = new BmobException(ERROR_USERNAME_TAKEN, "username '" + username + "' already taken.");
            else insert();
        } catch (RuntimeException e) {
            error = new BmobException(ERROR_LOCAL, e.toString());
        }
        BmobException err = error;
        if (listener != null) LocalStore.post(() -> listener.done(err == null ? (T) this : null, err));
    }

    /** Checks name and password (code 101 when either is wrong); the listener gets the stored user, without the password. */
    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> listener) {
        BmobException error = null;
        T result = null;
        try {
            JsonObject row = findByName(LocalStore.get());
            if (row == null || password == null || !row.has("password") || !row.get("password").getAsString().equals(hash(password))) {
                error = new BmobException(ERROR_NOT_FOUND, "username or password incorrect.");
            } else {
                // The real SDK keeps the logged-in user as the current session, but this login
                // only copies the ids onto this object and hands a copy of the stored row to the
                // listener.
                copyIds(row);
                row.remove("password");
                result = (T) LocalStore.GSON.fromJson(row, getClass());
            }
        } catch (RuntimeException e) {
            error = new BmobException(ERROR_LOCAL, e.toString());
        }
        BmobException err = error;
        T user = result;
        if (listener != null) LocalStore.post(() -> listener.done(user, err));
    }
}
