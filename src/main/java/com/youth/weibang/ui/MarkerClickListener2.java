/*
 * Opens the user list dialog for a tapped tutoring map marker.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import java.util.List;

/**
 * A marker of the tutoring map: lists the people grouped in it (its extra "list").
 */
class MarkerClickListener2 implements BaiduMap.OnMarkerClickListener {

    final InterestActivity activity;

    MarkerClickListener2(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker == null ? null : marker.getExtraInfo();
        if (bundle == null) {
            // Markers with no extra are left to the map's default handling.
            return false;
        }
        // Whatever is stored under list is passed on unchecked, null included, and the tap is
        // consumed.
        activity.showUserListDialog((List) bundle.getSerializable("list"));
        return true;
    }
}
