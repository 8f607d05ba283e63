/*
 * Sends a report for one comment with the caller's uid, the notice's board id and the comment's
 * id; nothing on screen changes here, and this listener does nothing with any reply.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.data.OrgDataManager;

/** Reporting a comment confirmed: the report is sent to the server. */
class ReportCommentListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final NoticeComment comment;

    ReportCommentListener(VideoLiveActivity activity, NoticeComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        OrgDataManager.reportNoticeComment(activity.getMyUid(), activity.noticeDetail.getNoticeBoardId(), comment.getId());
    }
}
