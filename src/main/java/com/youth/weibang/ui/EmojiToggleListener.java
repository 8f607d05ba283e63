/*
 * Switches the reply area between the emoji panel and the soft keyboard.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The emoji button of NoticeCommentReplyActivity: opens the emoji panel (closing the keyboard), or closes it
 * and brings the keyboard back for the reply box.
 */
class EmojiToggleListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    EmojiToggleListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing emoji layout falls into the closing branch, so the panel is never opened
        // without one.
        if (activity.emojiLayout != null && activity.emojiLayout.getVisibility() != View.VISIBLE) {
            activity.hideKeyboard();
            activity.showEmojiPanel();
        } else {
            activity.hideEmojiPanel();
            // The keyboard is requested for the reply box only when an input method manager is
            // available.
            if (activity.inputMethodManager != null) {
                activity.inputMethodManager.showSoftInput(activity.inputEdit, 0);
            }
        }
    }
}
