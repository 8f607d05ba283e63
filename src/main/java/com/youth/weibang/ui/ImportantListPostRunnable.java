/*
 * Posted to end the pull-to-refresh animation of NoticeCommentReplyActivity's important-reply
 * list.
 */
package com.youth.weibang.ui;

/** Ends the pull-to-refresh of the list of important replies in NoticeCommentReplyActivity. */
class ImportantListPostRunnable implements Runnable {

    private final NoticeCommentReplyActivity activity;

    ImportantListPostRunnable(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.importantListView.onRefreshComplete();
    }
}
