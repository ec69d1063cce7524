// Stand-in for the LiteOrm library (not served by any registry): builds a SELECT on the table of a class; values go in as parameters.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Only greater-than and less-than conditions exist here; the library's builder also has equality
 * tests, free WHERE text, LIMIT and column selection.
 */
public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** Column names are quoted identifiers; a name holding a quote is refused. */
    private static String column(String name) {
        if (name.indexOf('"') >= 0) throw new IllegalArgumentException("bad column name " + name);
        return "\"" + name + "\"";
    }

    private QueryBuilder<T> condition(String column, String op, Object value) {
        where.append(column(column)).append(op).append('?');
        whereArgs.add(value);
        return this;
    }

    public QueryBuilder<T> whereGreaterThan(String column, Object value) {
        return condition(column, " > ", value);
    }

    public QueryBuilder<T> whereLessThan(String column, Object value) {
        return condition(column, " < ", value);
    }

    /** Joins the next condition with AND; before any condition there is nothing to join. */
    public QueryBuilder<T> whereAppendAnd() {
        if (where.length() > 0) where.append(" AND ");
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return order(column, " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return order(column, " DESC");
    }

    private QueryBuilder<T> order(String column, String dir) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(column(column)).append(dir);
        return this;
    }

    /** The table is named after the class. */
    public String getTableName() {
        return queryClass.getSimpleName();
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(column(getTableName()));
        if (where.length() > 0) sql.append(" WHERE ").append(where);
        if (orderBy.length() > 0) sql.append(" ORDER BY ").append(orderBy);
        return sql.toString();
    }

    public String[] getWhereArgs() {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) args[i] = String.valueOf(whereArgs.get(i));
        return args;
    }
}
