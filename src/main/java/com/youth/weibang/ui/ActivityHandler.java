/*
 * Keeps the screen behind a WeakReference, so get() returns null once the screen has been
 * collected.
 */
package com.youth.weibang.ui;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * The handler of NoticeCommentReplyActivity; it holds the screen weakly, so a message still queued does not
 * keep a closed screen alive.
 */
class ActivityHandler extends Handler {

    private final WeakReference<NoticeCommentReplyActivity> activity;

    ActivityHandler(NoticeCommentReplyActivity activity) {
        this.activity = new WeakReference<NoticeCommentReplyActivity>(activity);
    }
}
