/*
 * Zooms the map of whatever map screen it is attached to in by one level. It finds the map by
 * walking the activity's view tree for the first MapView, and it toasts instead of zooming when
 * the map is already at its highest level. findMap is shared with the zoom-out button.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.youth.weibang.utils.ToastUtils;

/**
 * A map screen's zoom-in button: zooms the screen's map in one level, up to its highest level.
 */
class ZoomInClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ZoomInClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaiduMap map = findMap(activity);
        // The screen has no MapView, so the click does nothing.
        if (map == null) {
            return;
        }
        // ">=" also covers a zoom beyond the reported maximum, which then gets the toast rather
        // than another zoom.
        if (map.getMapStatus().zoom >= map.getMaxZoomLevel()) {
            ToastUtils.show(activity, "已放大至最高级别");
        } else {
            map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    /** The map of the screen's (first) MapView, or null when it shows none. */
    static BaiduMap findMap(Activity activity) {
        MapView mapView = findMapView(activity.getWindow().getDecorView());
        return mapView == null ? null : mapView.getMap();
    }

    /**
     * Depth-first in child order: a MapView inside an earlier child wins over one in a later
     * child.
     */
    private static MapView findMapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = findMapView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
