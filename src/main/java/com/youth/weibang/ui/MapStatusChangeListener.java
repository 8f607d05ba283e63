/*
 * Acts on finished moves of the friends' map only. It refreshes the projection, regroups markers
 * when the zoom differs, and looks up the centre.
 */
package com.youth.weibang.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import timber.log.Timber;

/**
 * A map screen's map moved. On the friends' map, when a move ends: a new zoom level regroups the
 * users' markers (the grouping is by screen distance), and the centre's address is looked up.
 */
class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

    final BaseActivity activity;

    MapStatusChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Logs 0 as the zoom when no status arrives.
        Timber.i("onMapStatusChangeFinish >>> zoom = %s", status == null ? 0 : status.zoom);
        if (status == null || !(activity instanceof FriendMapActivity)) {
            return;
        }
        FriendMapActivity a = (FriendMapActivity) activity;
        // Refreshed on every finished move, pans included, so the next regrouping uses the current
        // screen mapping.
        a.projection = a.mBaiduMap.getProjection();
        // Exact float comparison with the zoom cached by MapLoadedCallback: going from 15.0 to
        // 15.5 regroups, while a pure pan does not.
        if (a.zoom != status.zoom) {
            a.zoom = status.zoom;
            if (a.nearbyUsers != null) {
                a.addMarkers(a.nearbyUsers);
            }
        }
        // No lookup is started without a search object or a target.
        if (a.mSearch != null && status.target != null) {
            a.mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
        }
    }
}
