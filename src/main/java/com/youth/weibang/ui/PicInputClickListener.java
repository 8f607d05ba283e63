/*
 * Opens the app's multi-image selector from NoticeCommentReplyActivity; the activity both starts
 * the picker and receives its result.
 */
package com.youth.weibang.ui;

import android.view.View;

/** The picture button of NoticeCommentReplyActivity: picks a picture to reply with (it comes back under 66). */
class PicInputClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;

    PicInputClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MultiImageSelectorUtils.openMsgMultiImageSelector1(activity, 1);
    }
}
