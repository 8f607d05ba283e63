/*
 * Reads optional values out of a React Native ReadableMap, returning a fallback instead of calling
 * the typed getter when the map is null, the key is null or empty, or the key is absent. Every
 * method applies the same three-part guard before delegating to the map.
 */
package com.calnovan.react.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class ReadableMapUtil {

    public static String tryGetString(@Nullable ReadableMap readableMap, String key){
        // TextUtils.isEmpty treats both null and "" as empty, so a null key never reaches hasKey.
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getString(key);
        }
        return null;
    }

    public static int tryGetInt(@Nullable ReadableMap readableMap, String key){
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getInt(key);
        }
        // A missing key and a stored 0 both yield 0, so callers cannot tell them apart;
        // tryGetBoolean has the same limit with false.
        return 0;
    }

    public static boolean tryGetBoolean(@Nullable ReadableMap readableMap, String key){
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getBoolean(key);
        }
        return false;
    }

    /**
     * Unlike the int and boolean readers, the caller supplies the fallback, e.g.
     * tryGetDouble(null, "rate", 1.0) returns 1.0.
     */
    public static double tryGetDouble(@Nullable ReadableMap readableMap, String key, double def){
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getDouble(key);
        }
        return def;
    }

    public static ReadableMap tryGetMap(@Nullable ReadableMap readableMap, String key){
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getMap(key);
        }
        // Because these helpers accept a null map, a null result here can be passed straight back
        // in to read nested keys.
        return null;
    }

    public static ReadableArray tryGetArray(@Nullable ReadableMap readableMap, String key){
        if(readableMap != null && !TextUtils.isEmpty(key) && readableMap.hasKey(key)){
            return readableMap.getArray(key);
        }
        return null;
    }

}
