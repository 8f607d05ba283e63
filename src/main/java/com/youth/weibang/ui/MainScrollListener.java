/*
 * Stores the first visible row in NoticeCommentReplyActivity.listPosition on every scroll callback
 * and ignores scroll state changes.
 */
package com.youth.weibang.ui;

import android.widget.AbsListView;

/** The list of all replies in NoticeCommentReplyActivity: the screen keeps the first row shown. */
class MainScrollListener implements AbsListView.OnScrollListener {

    private final NoticeCommentReplyActivity activity;

    MainScrollListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listPosition = firstVisibleItem;
    }
}
