/*
 * Each getter checks the map and the key first, then lets the ContentValues converter read the
 * value and turns a null result into the default, so a caller can't tell a stored default from an
 * absent or unconvertible value.
 */
package com.youth.weibang.utils;

import android.content.ContentValues;

/** Null-safe reads from ContentValues: a missing key or an unreadable value gives "", 0 or false. */
public class ContentValuesUtils {

    public static String getString(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return "";
        }
        String s = values.getAsString(key);
        return s == null ? "" : s;
    }

    public static int getInt(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return 0;
        }
        // getAsInteger converts numbers and numeric strings where it can; a value it cannot
        // convert comes back null and so reads as 0.
        Integer i = values.getAsInteger(key);
        return i == null ? 0 : i;
    }

    /**
     * Boxes the int from getInt, so this never returns null despite its Integer type.
     */
    public static Integer getInteger(ContentValues values, String key) {
        return getInt(values, key);
    }

    public static boolean getBoolean(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return false;
        }
        Boolean b = values.getAsBoolean(key);
        return b != null && b;
    }

    public static double getDouble(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return 0;
        }
        Double d = values.getAsDouble(key);
        return d == null ? 0 : d;
    }
}
