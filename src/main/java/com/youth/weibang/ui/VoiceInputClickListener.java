/*
 * Opens the recording screen from the reply box's voice button, passing this activity's class name
 * and the text typed so far. The recording comes back to NoticeCommentReplyActivity as a result.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.utils.UIHelper;

/** The voice button of NoticeCommentReplyActivity: records a voice reply (it comes back under 1008). */
class VoiceInputClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    VoiceInputClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The typed text goes along, so the recording screen can keep it with the voice reply.
        UIHelper.startRecordingActivity(activity, NoticeCommentReplyActivity.class.getCanonicalName(), activity.getInputText());
    }
}
