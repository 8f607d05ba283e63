/*
 * Stores and reads booleans in one private preference file named by PREF_NAME, which is looked up
 * again on each call.
 */
package com.calnovan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values kept in the app's default preference file.
 */
public class SharedPrefUtils {
    private static final String PREF_NAME = "wb_shared_pref";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a later getBooleanData in the same process
        // already sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key) {
        // A key that was never saved reads as false.
        return getPrefs(context).getBoolean(key, false);
    }
}
