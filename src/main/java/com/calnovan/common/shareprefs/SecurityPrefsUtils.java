/*
 * Typed get, put and remove helpers over SecuritySharedPreference, one static call per operation.
 * Each call opens the named file afresh in MODE_PRIVATE, so no state is held between calls. Reads
 * go straight to the store, and writes go through its SecurityEditor and commit at once. Doubles
 * are carried as long bit patterns, and the shorter getters supply zero, empty or false defaults.
 */
package com.calnovan.common.shareprefs;

import android.content.Context;

public class SecurityPrefsUtils {
    /**
     * WB_USER here is only the file name, whatever value the caller passes; the boolean returned
     * is what the editor's commit reports.
     */
    public static boolean putString(Context context, String WB_USER, String name, String value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.putString(name, value);
        return editor.commit();
    }

    public static String getString(Context context, String WB_USER, String name, String defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        // defult is handed to the store as its fallback for this key.
        return sharedPreference.getString(name, defult);
    }

    public static String getString(Context context, String WB_USER, String name) {
        // A caller that must tell an absent key from a stored empty string needs the four-argument
        // form with a distinct default.
        return getString( context, WB_USER, name, "");
    }
    public static boolean putInt(Context context, String WB_USER, String name, int value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.putInt(name, value);
        return editor.commit();
    }

    public static int getInt(Context context, String WB_USER, String name, int defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        return sharedPreference.getInt(name, defult);
    }
    public static int getInt(Context context, String WB_USER, String name) {
        // An absent key and a stored 0 read the same here; the same holds for the long, float and
        // double shortcuts below.
        return getInt(context, WB_USER, name, 0);
    }

    public static boolean putLong(Context context, String WB_USER, String name, long value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.putLong(name, value);
        return editor.commit();
    }

    public static long getLong(Context context, String WB_USER, String name, long defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        return sharedPreference.getLong(name, defult);
    }

    public static long getLong(Context context, String WB_USER, String name) {
        return getLong( context, WB_USER, name, 0);
    }

    public static boolean putFloat(Context context, String WB_USER, String name, float value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.putFloat(name, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String WB_USER, String name, float defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        return sharedPreference.getFloat(name, defult);
    }

    public static float getFloat(Context context, String WB_USER, String name) {
        return getFloat(context, WB_USER, name, 0f);
    }

    public static boolean putDouble(Context context, String WB_USER, String name, double value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        // The double is kept as its IEEE 754 bit pattern through putLong, so no precision is lost
        // as with putFloat; e.g. 1.0 is stored as 4607182418800017408 (0x3FF0000000000000).
        editor.putLong(name, Double.doubleToRawLongBits(value));
        return editor.commit();
    }

    public static double getDouble(Context context, String WB_USER, String name, double defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        // The default is encoded the same way before lookup and decoded after, so a missing key
        // returns defult unchanged; a key written by putLong reads back as whatever double its
        // bits form.
        return Double.longBitsToDouble(sharedPreference.getLong(name, Double.doubleToRawLongBits(defult)));
    }

    public static double getDouble(Context context, String WB_USER, String name) {
        // The int literal 0 widens to 0.0 as the fallback.
        return getDouble(context, WB_USER, name, 0);
    }

    public static boolean putBoolean(Context context, String WB_USER, String name, boolean value) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.putBoolean(name, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String WB_USER, String name, boolean defult) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        return sharedPreference.getBoolean(name, defult);
    }

    public static boolean getBoolean(Context context, String WB_USER, String name) {
        // Absent keys read as false.
        return getBoolean(context, WB_USER, name, false);
    }

    public static boolean remove(Context context, String WB_USER, String name) {
        SecuritySharedPreference sharedPreference = new SecuritySharedPreference(context, WB_USER, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sharedPreference.edit();
        editor.remove(name);
        // Removal is committed at once; removing a key that is not present still commits and
        // returns the result.
        return editor.commit();
    }
}
