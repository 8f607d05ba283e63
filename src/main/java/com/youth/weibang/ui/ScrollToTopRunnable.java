/*
 * Holds only the activity and reads mainListView when run, so posting it after a list update
 * scrolls the list as it then stands.
 */
package com.youth.weibang.ui;

/** Scrolls the list of all replies in NoticeCommentReplyActivity to its first row. */
class ScrollToTopRunnable implements Runnable {

    private final NoticeCommentReplyActivity activity;

    ScrollToTopRunnable(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainListView.getRefreshableView().setSelection(0);
    }
}
