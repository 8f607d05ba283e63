/*
 * Handles a tap on NoticeCommentReplyActivity's reply box by closing the emoji panel and then
 * asking the input method manager to show the keyboard for the tapped view.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The reply box of NoticeCommentReplyActivity: a tap closes the emoji panel and brings up the keyboard.
 */
class InputClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    InputClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideEmojiPanel();
        // If the activity has no input method manager, only the panel is closed.
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.showSoftInput(v, 0);
        }
    }
}
