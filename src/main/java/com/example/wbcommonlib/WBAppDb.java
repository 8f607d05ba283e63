/*
 * Holds one process-wide FinalDb opened by createDb and routes every static query, save, update
 * and delete through it. db() guards each call, so any use before createDb throws
 * IllegalStateException. Calling createDb again replaces the shared database for all later calls.
 */
package com.example.wbcommonlib;

import android.content.Context;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import java.util.List;

/**
 * 通用库自己的数据库（存放服务器响应数据），与登录用户的数据库分开。
 * AppCommonClient.init 通过 createDb 打开它，之后的静态方法都作用在这个库上；
 * 没有打开时调用会抛出 IllegalStateException。
 */
public class WBAppDb {

    private static FinalDb finalDb = null;

    /** 打开（或新建）数据库 dbName，之后的读写都用它 */
    public static FinalDb createDb(Context context, String dbName) {
        finalDb = FinalDb.create(context, dbName);
        return finalDb;
    }

    private static FinalDb db() {
        if (finalDb == null) {
            throw new IllegalStateException("WBAppDb is not open");
        }
        return finalDb;
    }

    public static <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        return db().findAllBySql(clazz, sql);
    }

    public static <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return db().findAllByWhere(clazz, where);
    }

    public static DbModel findDbModelBySQL(String sql) {
        return db().findDbModelBySQL(sql);
    }

    /** 按条件更新已有的行；没有符合条件的行时新增一行 */
    public static void saveSafelyByWhere(Object entity, String where, Class<?> clazz) {
        FinalDb db = db();
        // The existence check uses the same where clause, so every matching row is updated when at
        // least one exists; when none exists, a new row is saved.
        if (db.findAllByWhere(clazz, where).isEmpty()) {
            db.save(entity);
        } else {
            db.update(entity, where);
        }
    }

    public static void deleteByWhere(Class<?> clazz, String where) {
        // Removes every row of clazz's table that matches where.
        db().deleteByWhere(clazz, where);
    }
}
