/*
 * Holds the two preference file names and forwards typed reads and writes to SecurityPrefsUtils
 * unchanged. WB_APP is fixed, while WB_USER can be re-pointed at a suffixed file at runtime. Every
 * method takes the file name as an argument, so the file is chosen per call.
 */
package com.calnovan.common.shareprefs;

import android.content.Context;

public class WbShared {

    /**
     * File name used for app-wide values.
     */
    static public String WB_APP = "app_security_prefs";
    /**
     * Non-final so setPerferenceNameExtra can replace it; callers that pass WbShared.WB_USER read
     * whatever value it holds at that moment.
     */
    static public String WB_USER = "user_security_prefs";

    static public void setPerferenceNameExtra(String extra){
        // Always rebuilt from the base name, so calling with "a" then "b" gives
        // user_security_prefs_b, not user_security_prefs_a_b; a null extra gives
        // user_security_prefs_null, and values in the earlier file are not moved.
        WB_USER = "user_security_prefs_" + extra;
    }

    static public boolean putString(Context cxt, String file, String key, String value) {
        // The file argument is passed through unchanged, so any file name works, not only WB_APP
        // or WB_USER.
        return SecurityPrefsUtils.putString(cxt, file, key, value);
    }

    static public String getString(Context cxt, String file, String key, String value) {
        return SecurityPrefsUtils.getString(cxt, file, key, value);
    }

    static public String getString(Context cxt, String file, String key) {
        return getString(cxt, file, key, "");
    }

    static public boolean putInt(Context cxt, String file, String key, int value) {
        return SecurityPrefsUtils.putInt(cxt, file, key, value);
    }

    static public int getInt(Context cxt, String file, String key, int value) {
        return SecurityPrefsUtils.getInt(cxt, file, key, value);
    }

    static public int getInt(Context cxt, String file, String key) {
        return getInt(cxt, file, key, 0);
    }

    static public boolean putLong(Context cxt, String file, String key, long value) {
        return SecurityPrefsUtils.putLong(cxt, file, key, value);
    }

    static public long getLong(Context cxt, String file, String key, long value) {
        return SecurityPrefsUtils.getLong(cxt, file, key, value);
    }

    static public long getLong(Context cxt, String file, String key) {
        // Absent long keys read as 0.
        return getLong(cxt, file, key, 0l);
    }

    static public boolean putFloat(Context cxt, String file, String key, float value) {
        return SecurityPrefsUtils.putFloat(cxt, file, key, value);
    }

    static public float getFloat(Context cxt, String file, String key, float value) {
        return SecurityPrefsUtils.getFloat(cxt, file, key, value);
    }

    static public float getFloat(Context cxt, String file, String key) {
        return getFloat(cxt, file, key, 0f);
    }

    static public boolean putDouble(Context cxt, String file, String key, double value) {
        return SecurityPrefsUtils.putDouble(cxt, file, key, value);
    }

    static public double getDouble(Context cxt, String file, String key, double value) {
        return SecurityPrefsUtils.getDouble(cxt, file, key, value);
    }

    static public double getDouble(Context cxt, String file, String key) {
        return getDouble(cxt, file, key, 0);
    }

    static public boolean putBoolean(Context cxt, String file, String key, boolean value) {
        return SecurityPrefsUtils.putBoolean(cxt, file, key, value);
    }

    static public boolean getBoolean(Context cxt, String file, String key) {
        return getBoolean(cxt, file, key, false);
    }

    static public boolean getBoolean(Context cxt, String file, String key, boolean value) {
        return SecurityPrefsUtils.getBoolean(cxt, file, key, value);
    }

    static public boolean remove(Context cxt, String file, String key) {
        return SecurityPrefsUtils.remove(cxt, file, key);
    }
}
