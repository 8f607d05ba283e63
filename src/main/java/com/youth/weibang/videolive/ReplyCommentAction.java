/*
 * Replaces whatever is in the comment box with a quote of the chosen comment and puts the cursor
 * at the end, so typing follows the quote.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.widget.MenuClickListener;

/** The comment menu's reply row: the comment box starts with the quoted comment. */
class ReplyCommentAction implements MenuClickListener {
    private final VideoLiveActivity activity;
    private final NoticeComment comment;

    ReplyCommentAction(VideoLiveActivity activity, NoticeComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        // Built as "[引用]" + name + ":" + text; for example, name N and text hi give "[引用]N:hi".
        activity.inputEt.setText("[引用]" + comment.getName() + ":" + comment.getText());
        activity.inputEt.setSelection(activity.inputEt.getText().length());
    }
}
