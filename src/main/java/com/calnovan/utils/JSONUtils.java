/*
 * Wraps org.json reads and writes so that a null object, a missing key or malformed text gives a
 * default value or does nothing. Parse and put failures are logged through Timber instead of being
 * thrown.
 */
package com.calnovan.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Null-safe reads from org.json objects: a missing key or bad text gives the default instead of an
 * exception.
 */
public class JSONUtils {

    /**
     * @return the parsed object, or null for empty or malformed text
     */
    public static JSONObject getJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            // Null or empty text returns null without logging.
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Timber.e(e, "getJSONObject >>> json = %s", json);
            return null;
        }
    }

    public static String getString(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give ""
        // without reaching optString.
        if (object == null || object.isNull(key)) {
            return "";
        }
        // Non-string values come back as text, so the number 5 gives "5".
        return object.optString(key, "");
    }

    public static long getLong(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        // optLong also converts numeric strings, so "12" gives 12, while a missing or non-numeric
        // value gives 0.
        return object.optLong(key, 0);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        // The has check returns defaultValue for a missing key before optBoolean runs; optBoolean
        // also accepts the string "true".
        if (object == null || !object.has(key)) {
            return defaultValue;
        }
        return object.optBoolean(key, defaultValue);
    }

    /**
     * @return the strings of the array under key, or an empty array when it is missing
     */
    public static String[] getStringArray(JSONObject object, String key) {
        JSONArray array = object != null ? object.optJSONArray(key) : null;
        if (array == null) {
            return new String[0];
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Non-string elements become their text form, so [1, "a"] gives {"1", "a"}.
            result[i] = array.optString(i);
        }
        return result;
    }

    public static void putKeyAndValue(JSONObject object, String key, Object value) {
        if (object == null) {
            return;
        }
        try {
            // put rejects a null key or a non-finite number; such a failure is only logged, and
            // the object stays unchanged.
            object.put(key, value);
        } catch (JSONException e) {
            Timber.e(e, "putKeyAndValue >>> key = %s", key);
        }
    }
}
