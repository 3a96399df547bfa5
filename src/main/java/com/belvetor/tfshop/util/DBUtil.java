/*
 * Wraps xUtils DbUtils for one local SQLite database, offering single-call helpers for saving,
 * updating, deleting, querying and raw SQL. Every helper opens a handle through getDB, runs one
 * operation, prints any DbException instead of throwing it, and closes the handle before
 * returning. All helpers are synchronized on the shared instance, so calls made through it run one
 * at a time.
 */
package com.belvetor.tfshop.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
    private final String DB_NAME = "belvetor_cnc_tfshop.db";
    /**
     * This version is passed with the name each time the database is opened; the upgrade listener
     * registered in getDB has an empty body.
     */
    private static final int DB_VERSION = 1;
    private Context context;
    private static DBUtil dbUtil;

    private DBUtil(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on the class so that only one instance is created; the first caller's context
     * is kept for every later open.
     */
    public synchronized static DBUtil getInstance(Context context) {
        if (dbUtil == null) {
            dbUtil = new DBUtil(context);
        }
        return dbUtil;
    }

    private synchronized DbUtils getDB() {
        // A new DbUtils handle is requested on every call, so each helper must close the one it
        // gets.
        DbUtils db = DbUtils.create(context, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
            }
        });

        return db;
    }

    /**
     * 写入
     * @param cls 要写入的对象实例
     */
    public synchronized void insert(Object cls) {
        DbUtils db = getDB();
        try {
            // saveBindingId saves the object and writes the generated id back into it.
            db.saveBindingId(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }


    public synchronized void del(Object cls) {
        DbUtils db = getDB();
        try {
            db.delete(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * 更新
     * @param cls 要更新的对象实例
     */
    public synchronized void update(Object cls) {
        DbUtils db = getDB();
        try {
            db.update(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * 获取所有数据
     * @param cls 要获取的类型
     */
    public synchronized <T> List<T> getAll(Class<T> cls) {
        DbUtils db = getDB();
        List<T> result = null;
        try {
            result = db.findAll(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // An empty list is returned instead of null when findAll yields nothing or fails, so
        // callers can iterate over the result without a null check.
        if (result == null) {
            result = new ArrayList<T>();
        }

        db.close();

        return result;
    }

    /**
     * 获取第一条数据
     * @param cls 要获取的类型
     */
    public synchronized <T> T getFirstData(Class<T> cls) {
        DbUtils db = getDB();
        T t = null;
        try {
            t = db.findFirst(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();

        // A null result means either that no row exists or that the query failed; the two cases
        // are not told apart.
        return t;
    }

    /**
     * 根据某个条件获取某个对象实例
     * @param cls 要获取的对象类型
     * @param predicate 要根据的字段名
     * @param con 要比较的值
     */
    public synchronized <T> T getDataByCondition(Class<T> cls, String predicate, String con) {
        DbUtils db = getDB();
        T t = null;
        try {
            // Builds a "predicate = con" filter on the given column and returns only the first
            // matching row. For example, ("pkid", "42") returns the first record whose pkid equals
            // 42.
            t = db.findFirst(Selector.from(cls).where(predicate, "=", con));
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
        return t;
    }

    public synchronized void executeSQL(String sql) {
        DbUtils db = getDB();
        try {
            // The statement runs exactly as written, with no parameter binding, and nothing is
            // returned.
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }

    public synchronized void clearTable(Class<?> cls) {
        DbUtils db = getDB();
        try {
            db.deleteAll(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * 更新或插入
     * @param cls 插入或更新的对象实例
     */
    public synchronized void insertOrUpdate(Object cls) {
        DbUtils db = getDB();
        try {
            db.saveOrUpdate(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * 删除数据库
     */
    public synchronized void dropDb() {
        DbUtils db = getDB();
        try {
            // Runs DbUtils.dropDb on a fresh handle, and the handle is then closed like in every
            // other helper.
            db.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
        db.close();
    }
}
