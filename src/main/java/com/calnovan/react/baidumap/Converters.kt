package com.calnovan.react.baidumap

import com.baidu.mapapi.model.LatLng
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

/** A point that JavaScript passes as {latitude, longitude}. */
fun ReadableMap.toLatLng(): LatLng = LatLng(getDouble("latitude"), getDouble("longitude"))

/** A point as JavaScript takes it: {latitude, longitude}. */
fun LatLng.toWritableMap(): WritableMap {
    val map = Arguments.createMap()
    map.putDouble("latitude", latitude)
    map.putDouble("longitude", longitude)
    return map
}
