/*
 * Turns a tap on a friends' map marker into the overlay dialog of that marker's users.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

/**
 * A marker of the friends' map: lists the users grouped in it (its extra "list" holds one list of them).
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final FriendMapActivity activity;

    MarkerClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker == null ? null : marker.getExtraInfo();
        if (bundle == null) {
            // Returns false when the marker carries no extra, so the map's default click handling
            // goes on.
            return false;
        }
        ArrayList markerList = bundle.getParcelableArrayList("list");
        // Only the first element, the wrapped user list, is used. An empty list still consumes the
        // tap, without a dialog.
        if (markerList != null && markerList.size() > 0) {
            activity.showOverlayDialog((ArrayList) markerList.get(0));
        }
        return true;
    }
}
