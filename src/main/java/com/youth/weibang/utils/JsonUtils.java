/*
 * Reads JSON through a single lookup, value(). That lookup turns a null object, a null key, a
 * missing key or a JSON null into Java null. Every typed getter builds on it by testing the
 * value's runtime type and falling back to a default. Methods that take text first go through
 * parseObject, so bad or empty text flows down as a null object and ends in the default. The many
 * same-shaped names only choose a default and forward. The behaviour lives in parseObject, value,
 * getString, getInt, getLong, optDouble, getBoolean, getJSONObject, getJSONArray and
 * optJSONObjectAt, and no state is shared.
 */
package com.youth.weibang.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads of the JSON that the server and the web pages send. A missing key, a JSON null,
 * a null object or a value of the wrong kind gives the default: "" for text, 0 for numbers, false,
 * null for objects and arrays, or the default the caller passes. Numbers sent as text ("12") are
 * read as numbers, and 0/1 as booleans. Text that is not valid JSON parses to null.
 */
public class JsonUtils {

    // ------------------------------------------------------------------ parsing text

    public static JSONObject parseObject(String json) {
        // Null or empty text is turned away here, so the JSONObject constructor never sees null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any malformed text throws and is turned into null, including a top-level array such as
        // [1,2] or a bare number; callers cannot tell bad JSON from no JSON.
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same as parseObject, as are the five methods below it, so any change to parsing belongs in
     * parseObject alone.
     */
    public static JSONObject parse(String json) {
        return parseObject(json);
    }

    public static JSONObject parseJson(String json) {
        return parseObject(json);
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static JSONObject parseJSONObject(String json) {
        return parseObject(json);
    }

    public static JSONObject toJSONObject(String json) {
        return parseObject(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseObject(json);
    }

    /** The array under key in the JSON object text json. */
    public static JSONArray parseJSONArray(String json, String key) {
        // A null from parseObject flows into getJSONArray, which returns null, so bad text and a
        // missing key look the same.
        return getJSONArray(parseObject(json), key);
    }

    /** A JSON array text (["a","b"]) as a String[]; defValue when it is empty or not an array. */
    public static String[] parseStringArray(String json, String[] defValue) {
        if (TextUtils.isEmpty(json)) {
            return defValue;
        }
        try {
            // An empty array [] gives a zero-length String[], not defValue. [1,true] gives
            // {"1","true"} because each item goes through optString. Object text such as {} throws
            // and gives defValue.
            return toStringArray(new JSONArray(json));
        } catch (JSONException e) {
            return defValue;
        }
    }

    private static String[] toStringArray(JSONArray array) {
        // Every slot up to the array's length is filled, so no element of the result stays null.
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    private static Object value(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        // opt gives Java null for a missing key and JSONObject.NULL for an explicit null. Mapping
        // both to null lets every getter treat them alike, so getString gives defValue rather than
        // the text "null".
        Object value = object.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    // ------------------------------------------------------------------ text

    public static String getString(JSONObject object, String key, String defValue) {
        Object value = value(object, key);
        // Any non-null value becomes text: 12 gives "12", true gives "true", and a nested object
        // gives its JSON text.
        return value == null ? defValue : value.toString();
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String getStr(JSONObject object, String key) {
        return getString(object, key, "");
    }

    /**
     * Parses the text on every call; to read several keys from one payload, parse once with
     * parseObject and use the JSONObject getters.
     */
    public static String getStr(String json, String key) {
        return getString(parseObject(json), key, "");
    }

    public static String getStringFromJson(String json, String key) {
        return getString(parseObject(json), key, "");
    }

    public static String getStringValue(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String getJsonString(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String getStringOrDefault(JSONObject object, String key, String defValue) {
        return getString(object, key, defValue);
    }

    public static String optString(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String optString(JSONObject object, String key, String defValue) {
        return getString(object, key, defValue);
    }

    /** The array under key as text items (a JSON null item reads "null"); null when missing. */
    public static String[] getStringArray(JSONObject object, String key) {
        JSONArray array = getJSONArray(object, key);
        return array == null ? null : toStringArray(array);
    }

    // ------------------------------------------------------------------ numbers and flags

    public static int getInt(JSONObject object, String key, int defValue) {
        Object value = value(object, key);
        // intValue truncates: 3.9 gives 3, and a long beyond int range keeps only its low 32 bits.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text goes through Double, so "12.7" gives 12 and " 5 " gives 5 after trim. The
                // cast clamps an out-of-range double to Integer.MAX_VALUE or MIN_VALUE, and "abc"
                // gives defValue.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(String json, String key) {
        return getInt(parseObject(json), key, 0);
    }

    public static int getIntValue(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getIntOrDefault(JSONObject object, String key, int defValue) {
        return getInt(object, key, defValue);
    }

    public static int getIntWithDefault(JSONObject object, String key, int defValue) {
        return getInt(object, key, defValue);
    }

    public static int optInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int optInt(JSONObject object, String key, int defValue) {
        return getInt(object, key, defValue);
    }

    public static long getLong(JSONObject object, String key, long defValue) {
        Object value = value(object, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                // Long.parseLong is tried first so that long ids such as "9007199254740993" stay
                // exact; going through double would round them beyond 2^53.
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    // Double parsing runs only when the integer parse fails, as for "1.5e3" or
                    // "12.0", which give 1500 and 12 by truncation.
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return defValue;
                }
            }
        }
        return defValue;
    }

    public static long getLong(JSONObject object, String key) {
        return getLong(object, key, 0L);
    }

    public static long getLongValue(JSONObject object, String key) {
        return getLong(object, key, 0L);
    }

    public static long optLong(JSONObject object, String key, long defValue) {
        return getLong(object, key, defValue);
    }

    public static double optDouble(JSONObject object, String key, double defValue) {
        Object value = value(object, key);
        // Same shape as getInt but without truncation: "2.5" gives 2.5, and the text "NaN" parses
        // to NaN rather than to defValue.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static double getDouble(JSONObject object, String key) {
        return optDouble(object, key, 0.0);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defValue) {
        Object value = value(object, key);
        // A real boolean is checked first; after that any non-zero number counts as true, so 0.5
        // is true and 0 is false.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Text accepts only true/false in any case and exactly "1" or "0". Anything else, such
            // as "yes" or "2", falls to defValue, although the number 2 reads true.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) return true;
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) return false;
        }
        return defValue;
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return getBoolean(object, key, false);
    }

    public static boolean optBoolean(JSONObject object, String key, boolean defValue) {
        return getBoolean(object, key, defValue);
    }

    // ------------------------------------------------------------------ objects and arrays

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defValue) {
        Object value = value(object, key);
        // A key holding text or an array also gives defValue, so an object sent as a JSON string
        // is not parsed here.
        return value instanceof JSONObject ? (JSONObject) value : defValue;
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return getJSONObject(object, key, null);
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        return getJSONObject(object, key, null);
    }

    public static JSONObject getObject(JSONObject object, String key) {
        return getJSONObject(object, key, null);
    }

    public static JSONObject optJSONObject(JSONObject object, String key) {
        return getJSONObject(object, key, null);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        Object value = value(object, key);
        // Only a real JSONArray is returned; an array sent as text gives null.
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public static JSONArray getJSONArray(String json, String key) {
        return getJSONArray(parseObject(json), key);
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        return getJSONArray(object, key);
    }

    public static JSONArray getArray(JSONObject object, String key) {
        return getJSONArray(object, key);
    }

    public static JSONArray optJSONArray(JSONObject object, String key) {
        return getJSONArray(object, key);
    }

    /** The object at index of array; defValue when the array is null, short or holds no object. */
    public static JSONObject optJSONObjectAt(JSONArray array, int index, JSONObject defValue) {
        if (array == null) {
            return defValue;
        }
        // JSONArray.opt returns null for a negative index or one past the end, so no bounds check
        // is needed before it.
        Object value = array.opt(index);
        return value instanceof JSONObject ? (JSONObject) value : defValue;
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject optJSONObject(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getArrayItem(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getArrayObject(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    public static JSONObject getJSONObjectInArray(JSONArray array, int index) {
        return optJSONObjectAt(array, index, null);
    }

    // ------------------------------------------------------------------ writing

    /** Sets key to value in object; nothing happens for a null object or key. */
    public static void put(JSONObject object, String key, Object value) {
        // A null object or key is ignored rather than thrown on, matching how the readers treat
        // null.
        if (object == null || key == null) {
            return;
        }
        // org.json throws for a non-finite double such as NaN; the error is printed and the key
        // keeps its previous value. A null value removes the key, as JSONObject.put does.
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
