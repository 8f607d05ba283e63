/*
 * Moves the service map's pin to a long-pressed point and requests hot tags around it.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/** A long press on the service map puts the pin there; the hot tags near it are asked for. */
class MapLongClickListener implements BaiduMap.OnMapLongClickListener {

    private final MapServiceActivity activity;

    MapLongClickListener(MapServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The pin is written before the request, the same order MarkerDragListener uses.
        activity.pinLatLng = latLng;
        activity.requestNearHotTags();
    }
}
