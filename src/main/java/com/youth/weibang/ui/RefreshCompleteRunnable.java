/*
 * Wraps a single call to the widget's onRefreshComplete so it can be posted to run later, and
 * holds the widget until then.
 */
package com.youth.weibang.ui;

/** Releases VideoRecommendWidget's pull header once its request has been answered. */
class RefreshCompleteRunnable implements Runnable {
    private final VideoRecommendWidget widget;

    RefreshCompleteRunnable(VideoRecommendWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.onRefreshComplete();
    }
}
