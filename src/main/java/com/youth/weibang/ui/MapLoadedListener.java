/*
 * Caches the tutoring map's projection once the map has loaded, then draws the activity's
 * nearbyUsers with it.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The tutoring map has loaded: its projection is known now, so the people found are drawn.
 */
class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final InterestActivity activity;

    MapLoadedListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        // Set before drawing, as MapStatusChangeListener2 also does before each redraw.
        activity.projection = activity.baiduMap.getProjection();
        activity.addPersonToMap(activity.nearbyUsers);
    }
}
