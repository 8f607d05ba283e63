/*
 * Runnable that stops the refreshing state of NoticeCommentReplyActivity's mainListView; it keeps
 * no state but the activity.
 */
package com.youth.weibang.ui;

/** Ends the pull-to-refresh of the list of all replies in NoticeCommentReplyActivity. */
class MainListPostRunnable implements Runnable {

    private final NoticeCommentReplyActivity activity;

    MainListPostRunnable(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainListView.onRefreshComplete();
    }
}
