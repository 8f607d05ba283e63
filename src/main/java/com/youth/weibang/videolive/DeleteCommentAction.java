/*
 * Menu action that only hands its comment to confirmDelete on the screen; nothing is deleted here,
 * and the request itself is sent by DeleteCommentListener.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.widget.MenuClickListener;

/** The comment menu's delete row: asks before deleting the comment. */
class DeleteCommentAction implements MenuClickListener {
    private final VideoLiveActivity activity;
    private final int position;
    private final NoticeComment comment;

    DeleteCommentAction(VideoLiveActivity activity, int position, NoticeComment comment) {
        this.activity = activity;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        activity.confirmDelete(comment);
    }
}
