/*
 * Sends the delete request for one comment, identified with the caller's uid and the notice's org
 * and board ids; the result comes back later as an event, not from this call.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import java.util.ArrayList;
import java.util.List;

/** Deleting a comment confirmed: asks the server to delete it (answered as WB_DELETE_NOTICE_COMMENTS_API). */
class DeleteCommentListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final NoticeComment comment;

    DeleteCommentListener(VideoLiveActivity activity, NoticeComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The API takes a list of ids, so the single comment goes in as a one-element list.
        List<String> ids = new ArrayList<>();
        ids.add(comment.getId());
        // The caller's nickname is looked up at click time and sent with the request.
        OrgDataManager.deleteNoticeComments(activity.getMyUid(), activity.noticeDetail.getOrgId(),
                activity.noticeDetail.getNoticeBoardId(), ids, true, UserManager.getNickname(activity.getMyUid()), true);
    }
}
