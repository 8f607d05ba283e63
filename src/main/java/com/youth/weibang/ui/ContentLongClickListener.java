/*
 * Hands a long press on the top comment's text to the activity's copy menu. It returns true, which
 * consumes the long press so no further handling runs.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The text of the comment at the top of NoticeCommentReplyActivity: a long press offers to copy it.
 */
class ContentLongClickListener implements View.OnLongClickListener {

    private final NoticeCommentReplyActivity activity;

    ContentLongClickListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showCopyMenu();
        return true;
    }
}
