// Stand-in for xUtils' com.lidroid.xutils.db.sqlite.Selector (not served by Maven): describes a
// query over one entity class (conditions and ordering) that DbUtils.findAll runs.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over the table of one entity class. Conditions are joined with AND, and their values
 * are passed to SQLite as bind parameters.
 *
 * @param <T> the entity class
 */
public class Selector<T> {
    private final Class<T> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> bindArgs = new ArrayList<String>();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    /**
     * Starts a query over all rows of the entity class.
     */
    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<T>(entityType);
    }

    /**
     * Keeps the rows whose column compares to value with op (such as "=", "<", "!="); a second
     * condition is joined to the first with AND.
     */
    public Selector<T> where(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        bindArgs.add(toArg(value));
        return this;
    }

    /**
     * Orders by column, descending when desc is true; later orderings break ties of earlier ones.
     */
    public Selector<T> orderBy(String column, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(column).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    /**
     * Orders by column in ascending order.
     */
    public Selector<T> orderBy(String column) {
        return orderBy(column, false);
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /**
     * Returns the SELECT statement over the given table, with a "?" for each condition value.
     */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    /**
     * Returns the condition values in the order of their "?" in {@link #toSql(String)}.
     */
    public String[] getBindArgs() {
        return bindArgs.toArray(new String[bindArgs.size()]);
    }

    /**
     * Booleans are stored as 1 and 0, so they are compared in that form.
     */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
