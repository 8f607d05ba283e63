/*
 * Reacts to a map finishing its first load on one of two screens and writes the ready map's state
 * into that activity's fields. The friends' map caches its projection and zoom, then draws any
 * users it already holds. The service map caches its projection and requests hot tags. Any other
 * activity type is ignored.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;

import timber.log.Timber;

/**
 * A map screen's map has loaded: on the friends' map its projection is now known, so the users
 * already loaded are drawn (clustering needs screen positions); on the service map the hot tags near
 * it are asked for.
 */
class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

    final BaseActivity activity;

    MapLoadedCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        Timber.i("onMapLoaded >>> %s", activity.getClass().getSimpleName());
        if (activity instanceof FriendMapActivity) {
            FriendMapActivity a = (FriendMapActivity) activity;
            a.bMapInitObject = true;
            // Projection and zoom are stored before addMarkers runs. MapStatusChangeListener later
            // compares against this zoom to skip regrouping when the zoom is unchanged.
            a.projection = a.mBaiduMap.getProjection();
            a.zoom = a.mBaiduMap.getMapStatus().zoom;
            if (a.nearbyUsers != null) {
                a.addMarkers(a.nearbyUsers);
            }
        } else if (activity instanceof MapServiceActivity) {
            MapServiceActivity a = (MapServiceActivity) activity;
            a.projection = a.baiduMap.getProjection();
            a.requestNearHotTags();
        }
    }
}
