/*
 * Forwards each call unchanged to the DbHelper method of the same name, so the same open database
 * and the same where-or-statement sorting apply; none adds logic of its own.
 */
package com.youth.weibang.common;

import java.util.List;

/**
 * Short names for the DbHelper calls that some defs make: the same open database, the same
 * where-clause rules (findAll also takes a whole SELECT).
 */
public class DbUtils {

    public static void deleteByWhere(Class<?> clazz, String where) {
        DbHelper.deleteByWhere(clazz, where);
    }

    public static <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return DbHelper.findAllByWhere(clazz, where);
    }

    public static <T> List<T> findAll(Class<T> clazz, String sqlOrWhere) {
        return DbHelper.findAll(clazz, sqlOrWhere);
    }

    public static void saveSafelyByWhere(Object entity, String where, Class<?> clazz) {
        DbHelper.saveSafelyByWhere(entity, where, clazz);
    }
}
