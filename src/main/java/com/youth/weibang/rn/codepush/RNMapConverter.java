/*
 * Walks a React Native ReadableMap recursively and builds the matching JSONObject. It hands arrays
 * to a second walker and numbers to a narrowing step. The two walkers call each other for nested
 * maps and arrays, so nesting depth is limited only by the input. A JSONException thrown anywhere
 * inside travels up to toJSONObject, which logs it and discards the whole result.
 */
package com.youth.weibang.rn.codepush;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Turns the maps that JavaScript passes to native modules into org.json objects, nested maps and
 * arrays included. Whole numbers come out as int when they fit, else as double.
 */
public class RNMapConverter {

    /** null when the map holds a value JSON can't take (a NaN or infinite number). */
    public static JSONObject toJSONObject(ReadableMap readableMap) {
        try {
            return convert(readableMap);
        } catch (JSONException e) {
            // A single bad value anywhere discards the whole map, not just the key that holds it.
            Timber.e(e, "toJSONObject >>> ");
            return null;
        }
    }

    private static JSONObject convert(ReadableMap readableMap) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null map, such as a null nested value, yields an empty object rather than null.
        if (readableMap == null) {
            return jsonObject;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    jsonObject.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    jsonObject.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // React Native gives every number as a double, so each one goes through
                    // toNumber to come back as an int where it can.
                    jsonObject.put(key, toNumber(readableMap.getDouble(key)));
                    break;
                case String:
                    jsonObject.put(key, readableMap.getString(key));
                    break;
                case Map:
                    jsonObject.put(key, convert(readableMap.getMap(key)));
                    break;
                case Array:
                    jsonObject.put(key, toJSONArray(readableMap.getArray(key)));
                    break;
            }
        }
        return jsonObject;
    }

    private static JSONArray toJSONArray(ReadableArray readableArray) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // A null array yields an empty array, the same way convert treats a null map.
        if (readableArray == null) {
            return jsonArray;
        }
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    jsonArray.put(JSONObject.NULL);
                    break;
                case Boolean:
                    jsonArray.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    jsonArray.put(toNumber(readableArray.getDouble(i)));
                    break;
                case String:
                    jsonArray.put(readableArray.getString(i));
                    break;
                case Map:
                    jsonArray.put(convert(readableArray.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(toJSONArray(readableArray.getArray(i)));
                    break;
            }
        }
        return jsonArray;
    }

    private static Object toNumber(double value) {
        // An int is returned only for whole values inside int range: 3.0 becomes int 3, 3.5 stays
        // a double, and 3e10 stays a double because it exceeds Integer.MAX_VALUE. NaN never equals
        // itself, so it stays a double, and put then rejects it.
        if (value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        }
        return value;
    }
}
