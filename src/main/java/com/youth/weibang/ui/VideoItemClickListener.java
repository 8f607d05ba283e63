/*
 * Each row gets its own listener bound to that row's SVideoListDef; the tap is handed to the
 * adapter's openPushTarget, which decides what opens.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.SVideoListDef;

/** A tap on a recommended video: opens what the push points at. */
class VideoItemClickListener implements View.OnClickListener {
    private final VideoRecommendWidget.VideoListAdapter adapter;
    private final SVideoListDef item;

    VideoItemClickListener(VideoRecommendWidget.VideoListAdapter adapter, SVideoListDef item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openPushTarget(item);
    }
}
