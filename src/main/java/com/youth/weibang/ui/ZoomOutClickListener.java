/*
 * Zooms the screen's map out one level. It finds the map through ZoomInClickListener.findMap, and
 * at the lowest level it toasts instead of zooming.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.youth.weibang.utils.ToastUtils;

/**
 * A map screen's zoom-out button: zooms the screen's map out one level, down to its lowest level.
 */
class ZoomOutClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ZoomOutClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaiduMap map = ZoomInClickListener.findMap(activity);
        // No MapView on the screen means nothing happens.
        if (map == null) {
            return;
        }
        if (map.getMapStatus().zoom <= map.getMinZoomLevel()) {
            ToastUtils.show(activity, "已缩小至最低级别");
        } else {
            map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }
}
