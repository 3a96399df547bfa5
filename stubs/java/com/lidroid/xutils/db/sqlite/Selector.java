// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: Selector, the query DbUtils.findFirst runs.
package com.lidroid.xutils.db.sqlite;

/**
 * A query on the table of one class with at most one column condition. The value is sent to SQLite
 * as a parameter; a null value with "=" or "!=" becomes IS NULL / IS NOT NULL.
 */
public class Selector {
    private final Class<?> entityType;
    private String column;
    private String op;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.column = columnName;
        this.op = op;
        this.value = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, "" when there is no condition. */
    public String getWhereClause() {
        if (column == null) {
            return "";
        }
        if (value == null && ("=".equals(op) || "==".equals(op))) {
            return "\"" + column + "\" IS NULL";
        }
        if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            return "\"" + column + "\" IS NOT NULL";
        }
        return "\"" + column + "\" " + op + " ?";
    }

    public String[] getWhereArgs() {
        if (column == null || value == null) {
            return new String[0];
        }
        return new String[]{value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value)};
    }
}
