/*
 * Regroups the tutoring map's people while the map is still moving, whenever the whole-number zoom
 * changes.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * The tutoring map moved: at a new whole zoom level the people are grouped again (by screen distance).
 */
class MapStatusChangeListener2 implements BaiduMap.OnMapStatusChangeListener {

    final InterestActivity activity;

    MapStatusChangeListener2(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        // Truncated to whole levels: moving from 15.2 to 15.9 stays at 15 and redraws nothing,
        // while 15.9 to 16.1 redraws once.
        int zoom = (int) status.zoom;
        if (activity.zoomLevel != zoom) {
            activity.zoomLevel = zoom;
            // The projection is refreshed before drawing so the regrouping uses the new scale.
            activity.projection = activity.baiduMap.getProjection();
            activity.addPersonToMap(activity.nearbyUsers);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
}
