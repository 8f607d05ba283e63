/*
 * Wraps one static FinalDb handle and routes every call to it. create replaces the handle, and
 * every helper fetches it through db(), which throws until create has run; prepare also checks
 * that the underlying SQLiteDatabase is still open. Most public names are aliases that end in a
 * few routines: saveByWhere, saveOrUpdateById, execSql, delete and findAll. In those, the text is
 * sorted by isStatement and isKeyOf. Transactions are left to the caller, through the begin,
 * setSuccessful and end trio on the same database.
 */
package com.youth.weibang.common;

import android.content.ContentValues;
import android.content.Context;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import java.util.List;

import timber.log.Timber;

/**
 * The def classes' way to the signed-in user's database: AppContext opens it with create() after
 * login, and every static helper below works on that FinalDb. Without an open database each call
 * throws IllegalStateException (the defs catch and print it).
 *
 * Some helpers are called with either a where clause or a whole statement, or with either a key
 * or a where clause, under one name: a text that starts with SELECT (DELETE for deletes) is run
 * as a statement; a text equal to the object's own key value is its key, else a where clause.
 */
public class DbHelper {

    /**
     * Shared by all callers; each create replaces it, so calls after a new login reach the new
     * database.
     */
    private static FinalDb finalDb = null;

    /** Opens (or makes) the database dbName; the defs use it from now on. */
    public static FinalDb create(Context context, String dbName, int loginCode) {
        Timber.i("create >>> dbName = %s, loginCode = %s", dbName, loginCode);
        finalDb = FinalDb.create(context, dbName);
        return finalDb;
    }

    /** Checks that create() left an open database behind. */
    public static void prepare() {
        if (!db().getDb().isOpen()) {
            throw new IllegalStateException("database is closed");
        }
    }

    private static FinalDb db() {
        if (finalDb == null) {
            throw new IllegalStateException("no database open");
        }
        return finalDb;
    }

    /**
     * Trims the text and compares its start with verb, ignoring case, so "  select * from t"
     * counts as SELECT; null never counts.
     */
    private static boolean isStatement(String text, String verb) {
        return text != null && text.trim().regionMatches(true, 0, verb, 0, verb.length());
    }

    /**
     * Compares the entity's key, as FinalDb reports it, with the text as strings. An entity whose
     * key is 42 goes the key way with text "42" and the where way with "id=42". An entity without
     * a key value always goes the where way.
     */
    private static boolean isKeyOf(Object entity, String text) {
        Object key = db().getKeyValue(entity);
        return key != null && String.valueOf(key).equals(text);
    }

    // ------------------------------------------------------------------ tables and transactions

    public static void checkTableExist(Class<?> clazz) {
        db().checkTableExist(clazz);
    }

    public static boolean isTableExist(Class<?> clazz) {
        return db().tableIsExist(clazz);
    }

    public static boolean tableIsExist(Class<?> clazz) {
        return isTableExist(clazz);
    }

    /**
     * Follows SQLiteDatabase's rule: endTransaction commits only when setTransactionSuccessful was
     * called after beginTransaction, otherwise it rolls back, so callers run all three in that
     * order on one thread.
     */
    public static void beginTransaction() {
        db().getDb().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        db().getDb().setTransactionSuccessful();
    }

    public static void endTransaction() {
        db().getDb().endTransaction();
    }

    // ------------------------------------------------------------------ saving

    public static void save(Object entity) {
        db().save(entity);
    }

    /**
     * Inserts one row per element as separate statements; wrap the call in beginTransaction and
     * endTransaction to commit the batch as one.
     */
    public static void save(List<?> entities) {
        for (Object entity : entities) {
            db().save(entity);
        }
    }

    /** Updates the rows that where (or the key) matches, or inserts the object when none does. */
    public static void save(Object entity, String whereOrId, Class<?> clazz) {
        saveSafely(entity, whereOrId, clazz);
    }

    /**
     * The key route may insert when findById finds nothing; the where route inserts when the where
     * clause matches no row.
     */
    public static void saveSafely(Object entity, String whereOrId, Class<?> clazz) {
        if (isKeyOf(entity, whereOrId)) {
            saveOrUpdateById(entity, whereOrId, clazz);
        } else {
            saveByWhere(entity, whereOrId, clazz);
        }
    }

    public static void saveByWhere(Object entity, CharSequence where, Class<?> clazz) {
        FinalDb db = db();
        // A non-empty match updates every matching row with the entity's values, and an empty one
        // inserts. where must not be null, since toString is called on it.
        if (db.findAllByWhere(entity.getClass(), where.toString()).isEmpty()) {
            db.save(entity);
        } else {
            db.update(entity, where.toString());
        }
    }

    public static void saveSafelyByWhere(Object entity, CharSequence where, Class<?> clazz) {
        saveByWhere(entity, where, clazz);
    }

    public static void saveOrUpdateByWhere(Object entity, String where, Class<?> clazz) {
        saveByWhere(entity, where, clazz);
    }

    public static void saveOrUpdateById(Object entity, String id, Class<?> clazz) {
        FinalDb db = db();
        // Looks the row up by the given id but updates through the entity's own key, so the two
        // are expected to agree.
        if (db.findById(id, entity.getClass()) == null) {
            db.save(entity);
        } else {
            db.update(entity);
        }
    }

    // ------------------------------------------------------------------ updating

    /** Updates the row that has the object's key. */
    public static void update(Object entity) {
        db().update(entity);
    }

    public static void update(Object entity, String where) {
        db().update(entity, where);
    }

    /** By the object's key (the row made when there is none) or by a where clause. */
    public static void update(Object entity, String whereOrId, Class<?> clazz) {
        // Unlike update(entity, where), this one inserts when the text is the entity's key and no
        // row has that key yet.
        if (isKeyOf(entity, whereOrId)) {
            saveOrUpdateById(entity, whereOrId, clazz);
        } else {
            db().update(entity, whereOrId);
        }
    }

    /** Sets the given columns (named like the fields) on the rows that where, with ? arguments, matches. */
    public static int update(Class<?> clazz, ContentValues values, String where, String... whereArgs) {
        return db().update(clazz, values, where, whereArgs);
    }

    public static void updateByWhere(Object entity, String where) {
        db().update(entity, where);
    }

    public static void updateByWhere(Object entity, String where, Class<?> clazz) {
        db().update(entity, where);
    }

    /** Runs an UPDATE (or other) statement on clazz's table. */
    public static void update(String sql, Class<?> clazz) {
        execSql(sql, clazz);
    }

    public static void updateBySql(String sql, Class<?> clazz) {
        execSql(sql, clazz);
    }

    public static void execUpdate(String sql, Class<?> clazz) {
        execSql(sql, clazz);
    }

    public static void execute(String sql, Class<?> clazz) {
        execSql(sql, clazz);
    }

    public static void executeSql(String sql, Class<?> clazz) {
        execSql(sql, clazz);
    }

    public static void execSql(String sql, Class<?> clazz) {
        // The raw statement runs only after FinalDb's table check for clazz.
        FinalDb db = db();
        db.checkTableExist(clazz);
        db.execSQL(sql);
    }

    // ------------------------------------------------------------------ deleting

    public static void delete(Class<?> clazz, String whereOrSql) {
        // For example, "DELETE FROM t WHERE a=1" runs as a statement, while "a=1" is handed to
        // deleteByWhere as a where clause.
        if (isStatement(whereOrSql, "DELETE")) {
            execSql(whereOrSql, clazz);
        } else {
            db().deleteByWhere(clazz, whereOrSql);
        }
    }

    public static void deleteByWhere(Class<?> clazz, String where) {
        delete(clazz, where);
    }

    public static void deleteWhere(Class<?> clazz, String where) {
        delete(clazz, where);
    }

    public static void deleteById(Class<?> clazz, String id) {
        db().deleteById(clazz, id);
    }

    public static void deleteAll(Class<?> clazz) {
        db().deleteAll(clazz);
    }

    // ------------------------------------------------------------------ finding

    public static <T> T findById(String id, Class<T> clazz) {
        return db().findById(id, clazz);
    }

    public static <T> List<T> findAll(Class<T> clazz) {
        return db().findAll(clazz);
    }

    /** sqlOrWhere: a whole SELECT, or a where clause of clazz's table. */
    public static <T> List<T> findAll(Class<T> clazz, String sqlOrWhere) {
        // For example, "select * from t order by x" runs whole, while "uid='7'" is a where clause
        // on clazz's table; either way the rows are mapped to clazz.
        if (isStatement(sqlOrWhere, "SELECT")) {
            return db().findAllBySql(clazz, sqlOrWhere);
        }
        return db().findAllByWhere(clazz, sqlOrWhere);
    }

    public static <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        return findAll(clazz, sql);
    }

    public static <T> List<T> findAllByWhere(Class<T> clazz, CharSequence where) {
        // A null where is passed on as null and reaches findAllByWhere, because null is never a
        // statement.
        return findAll(clazz, where == null ? null : where.toString());
    }

    /** The data layer's lookups: where's ? marks take args. */
    public static <T> List<T> findAllByArgs(Class<T> clazz, String where, String... args) {
        // The null last argument gives no ORDER BY, leaving the row order to the database.
        return db().findAllByWhere(clazz, where, args, null);
    }

    public static <T> List<T> findAllByArgsOrderBy(Class<T> clazz, String where, String orderBy, String... args) {
        return db().findAllByWhere(clazz, where, args, orderBy);
    }

    public static void deleteByArgs(Class<?> clazz, String where, String... args) {
        // As in findAllByArgs, the ? marks in where take args in order.
        db().deleteByWhere(clazz, where, args);
    }

    public static <T> List<T> findByWhere(Class<T> clazz, String where) {
        return findAll(clazz, where);
    }

    public static <T> List<T> findBySql(Class<T> clazz, String sql) {
        return findAll(clazz, sql);
    }

    public static <T> List<T> query(Class<T> clazz, String sql) {
        return findAll(clazz, sql);
    }

    public static <T> List<T> queryBySql(Class<T> clazz, String sql) {
        return findAll(clazz, sql);
    }

    public static <T> List<T> queryByWhere(Class<T> clazz, String where) {
        return findAll(clazz, where);
    }

    public static <T> List<T> findAllOrderBy(Class<T> clazz, String orderBy) {
        // orderBy is the text of the ORDER BY clause, such as "time desc".
        return db().findAll(clazz, orderBy);
    }

    public static <T> List<T> queryOrderBy(Class<T> clazz, String orderBy) {
        return findAllOrderBy(clazz, orderBy);
    }

    /** The first row of a free query (counts and the like), or null when there is none. */
    public static DbModel findDbModelBySql(String sql, Class<?> clazz) {
        FinalDb db = db();
        // Checks clazz's table first, as execSql does; the sql itself may read any table.
        db.checkTableExist(clazz);
        return db.findDbModelBySQL(sql);
    }

    public static DbModel findDbModelBySQL(String sql, Class<?> clazz) {
        return findDbModelBySql(sql, clazz);
    }

    public static DbModel findDbModel(String sql, Class<?> clazz) {
        return findDbModelBySql(sql, clazz);
    }
}
