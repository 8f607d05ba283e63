/*
 * Runs after a load of older videos in VideoRecommendWidget and shows the "no earlier videos"
 * toast only when the widget's adapter exists and already has rows.
 */
package com.youth.weibang.ui;

import com.youth.weibang.utils.ToastUtils;

/** After a "history" load of VideoRecommendWidget brought nothing: tells that no older video is left. */
class HistoryEmptyCheck implements Runnable {
    private final VideoRecommendWidget widget;

    HistoryEmptyCheck(VideoRecommendWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // With no adapter, or an empty one, nothing is shown, so the toast never appears over an
        // empty list.
        if (widget.adapter != null && widget.adapter.getCount() > 0) {
            ToastUtils.show(widget.activity, "没有更早的视频了");
        }
    }
}
