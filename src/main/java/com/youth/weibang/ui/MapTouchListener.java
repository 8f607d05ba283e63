/*
 * Flags the service map as moved by the user whenever a touch drags it.
 */
package com.youth.weibang.ui;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

/** A touch that moves the service map marks the view as moved by the user (mapFlag 1). */
class MapTouchListener implements BaiduMap.OnMapTouchListener {

    private final MapServiceActivity activity;

    MapTouchListener(MapServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Taps (down and up alone) leave mapFlag untouched, and nothing here sets it back.
        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.mapFlag = 1;
        }
    }
}
