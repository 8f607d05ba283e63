/*
 * Blocks whatever thread runs it for the given delay and then sends the signal. The handler on the
 * screen decides what message 0 means.
 */
package com.youth.weibang.ui;

import timber.log.Timber;

/**
 * NoticeCommentReplyActivity's background wait: after value milliseconds it sends message 0 to the screen's
 * handler.
 */
class BackgroundTaskRunnable implements Runnable {

    private final NoticeCommentReplyActivity activity;
    private final long value;

    BackgroundTaskRunnable(NoticeCommentReplyActivity activity, long value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(value);
        } catch (InterruptedException e) {
            Timber.e(e);
            return;
        }
        activity.handler.sendEmptyMessage(0);
    }
}
