// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: DbUtils, the SQLite object store.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores plain model objects in SQLite: one table per class, named by the class's simple name, with
 * a column per field (int/long/short/boolean/float/double, their boxes, String; other fields are
 * not stored). The field named "id" (or "_id") is the key; an int or long key is AUTOINCREMENT and
 * its value 0 means "not saved yet". Values always go to SQLite as parameters.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or creates) the database in the app's database directory. When the stored version
     * differs from dbVersion the listener runs (no listener: every table is dropped), then the new
     * version is stored.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // xUtils keeps one DbUtils per database name and returns it again on later calls. This
        // opens a new SQLiteDatabase and makes a new instance on every call.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Inserts the entity and writes the generated key back into its id field. */
    public boolean saveBindingId(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        createTableIfNotExist(table);
        try {
            long rowId = database.insertOrThrow(table.name, null, table.values(entity, !table.autoIncrement));
            if (rowId == -1) {
                return false;
            }
            if (table.autoIncrement) {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
            return true;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Replaces the row with the entity's id, or inserts a new row when the entity has no id yet. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        createTableIfNotExist(table);
        if (table.idValue(entity) == null) {
            saveBindingId(entity);
            return;
        }
        try {
            database.replaceOrThrow(table.name, null, table.values(entity, true));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes every column of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        Object id = requireId(table, entity);
        try {
            database.update(table.name, table.values(entity, false), whereId(table), new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        Object id = requireId(table, entity);
        try {
            database.delete(table.name, whereId(table), new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = Table.of(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        try {
            database.delete(table.name, null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** All rows in key order; null when the table does not exist yet. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        Table table = Table.of(entityType);
        if (!tableIsExist(table)) {
            return null;
        }
        return query(table, entityType, "SELECT * FROM \"" + table.name + "\"", new String[0]);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Table table = Table.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        String where = selector.getWhereClause();
        String sql = "SELECT * FROM \"" + table.name + "\"" + (where.isEmpty() ? "" : " WHERE " + where) + " LIMIT 1";
        List<?> list = query(table, selector.getEntityType(), sql, selector.getWhereArgs());
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Drops every table of this database file. */
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<String>();
        try {
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                    + " AND name<>'sqlite_sequence' AND name<>'android_metadata'", null);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String name : names) {
                database.execSQL("DROP TABLE \"" + name.replace("\"", "\"\"") + "\"");
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void close() {
        database.close();
    }

    private boolean tableIsExist(Table table) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table.name});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Table table) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (\"")
                .append(table.id.getName()).append("\" ").append(Table.sqlType(table.id.getType()))
                .append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Field f : table.columns) {
            sql.append(", \"").append(f.getName()).append("\" ").append(Table.sqlType(f.getType()));
        }
        sql.append(")");
        execNonQuery(sql.toString());
    }

    private static Object requireId(Table table, Object entity) throws DbException {
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        return id;
    }

    private static String whereId(Table table) {
        return "\"" + table.id.getName() + "\"=?";
    }

    private <T> List<T> query(Table table, Class<T> entityType, String sql, String[] args) throws DbException {
        List<T> result = new ArrayList<T>();
        try {
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            Cursor cursor = database.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    T entity = ctor.newInstance();
                    table.read(cursor, table.id, entity);
                    for (Field f : table.columns) {
                        table.read(cursor, f, entity);
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** The mapping of one class to its table. */
    private static class Table {
        String name;
        Field id;
        boolean autoIncrement;
        List<Field> columns = new ArrayList<Field>();

        static Table of(Class<?> type) throws DbException {
            Table table = new Table();
            // xUtils names the table after an @Table annotation, or else after the full class name
            // with dots turned into underscores. Here only the simple name is used, so tables that
            // the library made under its names are not found.
            table.name = type.getSimpleName();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Only the field name marks the key here. An @Id annotation, which xUtils also
                    // honours, is not looked at.
                    if (table.id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        table.id = f;
                    } else {
                        table.columns.add(f);
                    }
                }
            }
            if (table.id == null) {
                throw new DbException(type.getName() + " has no id field");
            }
            Class<?> t = table.id.getType();
            table.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            return table;
        }

        static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            // Types with no entry here, such as Date or byte[], which xUtils stores through its
            // column converters, are silently left out of the table.
            return null;
        }

        /** The key of the entity, null when it has none (an auto-increment key of 0 counts as none). */
        Object idValue(Object entity) throws DbException {
            try {
                Object v = id.get(entity);
                if (v instanceof Number && autoIncrement && ((Number) v).longValue() == 0) {
                    return null;
                }
                return v;
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues cv = new ContentValues();
            if (withId) {
                put(cv, id.getName(), id.get(entity));
            }
            for (Field f : columns) {
                put(cv, f.getName(), f.get(entity));
            }
            return cv;
        }

        static void put(ContentValues cv, String key, Object v) {
            if (v == null) {
                cv.putNull(key);
            } else if (v instanceof String) {
                cv.put(key, (String) v);
            } else if (v instanceof Boolean) {
                cv.put(key, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(key, ((Number) v).doubleValue());
            } else {
                cv.put(key, ((Number) v).longValue());
            }
        }

        void read(Cursor cursor, Field f, Object entity) throws IllegalAccessException {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0) {
                return;
            }
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(entity, null);
                }
            } else if (t == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else {
                f.set(entity, cursor.getDouble(i));
            }
        }
    }
}
