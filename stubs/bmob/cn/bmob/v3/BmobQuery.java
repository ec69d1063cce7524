// Stand-in for the Bmob SDK (not served by any registry): a query over one table kept on the device (equal / at least / at most, order, limit).
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private static final int EQ = 0, GTE = 1, LTE = 2;
    private final List<Object[]> conditions = new ArrayList<>();
    private String order;
    private int limit = -1;

    public void addWhereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, EQ, value});
    }

    public void addWhereGreaterThanOrEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, GTE, value});
    }

    public void addWhereLessThanOrEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, LTE, value});
    }

    /** Comma-separated keys; a leading "-" sorts that key descending. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** A stored value or a query value in comparable form: numbers, text, flags; a record by its objectId. */
    private static Comparable<?> key(Object v) {
        if (v == null || (v instanceof JsonElement && ((JsonElement) v).isJsonNull())) return null;
        if (v instanceof BmobObject) return ((BmobObject) v).getObjectId();
        if (v instanceof BmobDate) return ((BmobDate) v).getDate();
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Boolean || v instanceof String) return (Comparable<?>) v;
        if (v instanceof JsonPrimitive) {
            JsonPrimitive p = (JsonPrimitive) v;
            return p.isNumber() ? (Comparable<?>) p.getAsDouble() : p.isBoolean() ? (Comparable<?>) p.getAsBoolean() : p.getAsString();
        }
        if (v instanceof JsonObject && ((JsonObject) v).has("objectId")) return key(((JsonObject) v).get("objectId"));
        return v instanceof JsonElement ? v.toString() : LocalStore.GSON.toJson(v);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Comparable a, Comparable b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a.getClass() != b.getClass()) return a.toString().compareTo(b.toString());
        return a.compareTo(b);
    }

    private boolean matches(JsonObject row) {
        for (Object[] c : conditions) {
            Comparable<?> have = key(row.get((String) c[0])), want = key(c[2]);
            int op = (int) c[1];
            if (op == EQ ? !Objects.equals(have, want) : have == null || want == null
                    || (op == GTE ? compare(have, want) < 0 : compare(have, want) > 0)) return false;
        }
        return true;
    }

    private Comparator<JsonObject> comparator() {
        Comparator<JsonObject> cmp = (a, b) -> 0;
        if (order == null) return cmp;
        for (String part : order.split(",")) {
            String k = part.trim();
            if (k.isEmpty()) continue;
            boolean desc = k.startsWith("-");
            String field = desc ? k.substring(1) : k;
            Comparator<JsonObject> one = (a, b) -> compare(key(a.get(field)), key(b.get(field)));
            cmp = cmp.thenComparing(desc ? one.reversed() : one);
        }
        return cmp;
    }

    /** Finds in the table named by the listener's type argument; the listener is called on the main thread. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        List<T> result = new ArrayList<>();
        BmobException error = null;
        try {
            Type t = listener.getClass().getGenericSuperclass();
            Class<T> cls = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
            List<JsonObject> rows = new ArrayList<>();
            // Every row of the table is loaded and filtered in memory, where the real SDK sends
            // the conditions to the Bmob server to run.
            for (JsonObject row : LocalStore.get().all(BmobObject.tableOf(cls))) if (matches(row)) rows.add(row);
            rows.sort(comparator());
            for (JsonObject row : rows) {
                if (limit >= 0 && result.size() >= limit) break;
                row.remove("password");
                result.add(LocalStore.GSON.fromJson(row, cls));
            }
        } catch (RuntimeException e) {
            error = new BmobException(BmobObject.ERROR_LOCAL, e.toString());
            result = null;
        }
        List<T> list = result;
        BmobException err = error;
        LocalStore.post(() -> listener.done(list, err));
    }
}
