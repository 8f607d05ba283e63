/*
 * A tap starts the video screen through UIHelper, passing this activity's canonical class name and
 * the text now in the reply input.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.utils.UIHelper;

/** The video button of NoticeCommentReplyActivity: a video reply (it comes back under 1004). */
class VideoInputClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    VideoInputClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.startVideoActivity(activity, NoticeCommentReplyActivity.class.getCanonicalName(), activity.getInputText());
    }
}
