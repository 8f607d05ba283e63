/*
 * Passes the rank adapter's row callbacks to the screen: praise goes straight to UserManager with
 * the notice and comment ids, and a long press opens the shared comment menu.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.VideoLiveCommentDef;

/** The rank tab's rows: praising a hot comment, and its menu on a long press (no reply from the rank). */
class RankActionListener implements VideoLiveAdapter.OnCommentActionListener {
    private final VideoLiveActivity activity;

    RankActionListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraiseClick(VideoLiveCommentDef def) {
        UserManager.praiseNoticeComment(activity.noticeId, def.getCommentId());
    }

    @Override
    public void onCommentLongPress(VideoLiveCommentDef def, int mode) {
        // The def is converted to a NoticeComment so the same menu serves every list; mode is
        // passed through unchanged.
        activity.showCommentMenu(NoticeComment.of(def), mode);
    }
}
