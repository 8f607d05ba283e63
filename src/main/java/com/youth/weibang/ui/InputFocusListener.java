/*
 * Closes NoticeCommentReplyActivity's emoji panel when its reply box gains focus.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The reply box of NoticeCommentReplyActivity: taking the focus closes the emoji panel.
 */
class InputFocusListener implements View.OnFocusChangeListener {

    private final NoticeCommentReplyActivity activity;

    InputFocusListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so the panel is left as it is.
        if (hasFocus) {
            activity.hideEmojiPanel();
        }
    }
}
