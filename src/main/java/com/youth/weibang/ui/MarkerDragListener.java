/*
 * Updates the service map's pin only when a drag ends.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/** Dragging the service map's pin: where it is dropped becomes the pin; the hot tags near it are asked for. */
class MarkerDragListener implements BaiduMap.OnMarkerDragListener {

    private final MapServiceActivity activity;

    MarkerDragListener(MapServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Start and in-between drag events do nothing, so no hot tag requests are made mid-drag.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Same order as a long press: the pin is set first, then the request is made.
        activity.pinLatLng = marker.getPosition();
        activity.requestNearHotTags();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }
}
