/*
 * Reads the typed text through getInputText at tap time and passes it unchanged to
 * sendTextComment; any check of the text is left to the activity.
 */
package com.youth.weibang.ui;

import android.view.View;

/** The send button of NoticeCommentReplyActivity: sends the reply typed. */
class SendClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    SendClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendTextComment(activity.getInputText());
    }
}
