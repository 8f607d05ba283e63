/*
 * Reads the activity's list and adapter fields only when run, so it selects the last row of
 * whatever the adapter holds at that moment.
 */
package com.youth.weibang.ui;

/** Scrolls the list of all replies in NoticeCommentReplyActivity to its last row (the reply just sent). */
class ReplyListScrollToBottomRunnable implements Runnable {

    private final NoticeCommentReplyActivity activity;

    ReplyListScrollToBottomRunnable(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainListView.getRefreshableView().setSelection(activity.commentAdapter.getCount() - 1);
    }
}
