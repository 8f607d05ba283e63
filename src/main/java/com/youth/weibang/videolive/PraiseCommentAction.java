/*
 * Menu action that forwards its stored comment to the screen's praiseComment when the praise row
 * is chosen; the comment is fixed when the menu is built.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.widget.MenuClickListener;

/** The comment menu's praise row: praises the comment. */
class PraiseCommentAction implements MenuClickListener {
    private final VideoLiveActivity activity;
    private final NoticeComment comment;

    PraiseCommentAction(VideoLiveActivity activity, NoticeComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        activity.praiseComment(comment);
    }
}
