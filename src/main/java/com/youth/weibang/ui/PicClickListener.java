/*
 * Opens the original-size image of one comment in ImagePreviewSampleActivity when its view is
 * clicked.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.NoticeCommentsDef;

/**
 * The picture of a comment in NoticeCommentReplyActivity: opens it full size.
 */
class PicClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef def;

    /**
     * Binds the activity's commentDef as it is at this moment; a later change to that field does
     * not reach this listener.
     */
    PicClickListener(NoticeCommentReplyActivity activity) {
        this(activity, activity.commentDef);
    }

    PicClickListener(NoticeCommentReplyActivity activity, NoticeCommentsDef def) {
        this.activity = activity;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewSampleActivity.startWithUrl(activity, def.getOriginalImgUrl());
    }
}
