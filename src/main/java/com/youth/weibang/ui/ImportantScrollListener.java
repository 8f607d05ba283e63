/*
 * Tracks scrolling of NoticeCommentReplyActivity's important-reply list by recording the first
 * visible row on the activity.
 */
package com.youth.weibang.ui;

import android.widget.AbsListView;

/** The list of important replies in NoticeCommentReplyActivity: the screen keeps the first row shown. */
class ImportantScrollListener implements AbsListView.OnScrollListener {

    private final NoticeCommentReplyActivity activity;

    ImportantScrollListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Overwritten on every scroll callback, so it always holds the most recent first visible
        // index.
        activity.importantListPosition = firstVisibleItem;
    }
}
