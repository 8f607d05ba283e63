/*
 * Stores System.currentTimeMillis in activity.lastEventTime each time the comment list comes to
 * rest; only the idle state counts, and per-frame scroll callbacks are ignored.
 */
package com.youth.weibang.videolive;

import android.widget.AbsListView;

/** The comment list: the time the user last stopped scrolling it. */
class CommentScrollListener implements AbsListView.OnScrollListener {
    private final VideoLiveActivity activity;

    CommentScrollListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.lastEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
