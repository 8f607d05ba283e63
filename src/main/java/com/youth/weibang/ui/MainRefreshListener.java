/*
 * Requests pages of replies under the activity's commentDef through
 * ContactDataHelper.getCommentsByNoticeId, ten at a time, ordered on create_time.
 */
package com.youth.weibang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.NoticeCommentsDef;

/**
 * The list of all replies in NoticeCommentReplyActivity: pulling down fetches the first page again
 * ("timedesc" from timestamp 0), pulling up the next page ("timeasc" after the replies shown).
 */
class MainRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final NoticeCommentReplyActivity activity;

    MainRefreshListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        NoticeCommentsDef def = activity.commentDef;
        // Offset 0 and timestamp 0 restart from the first page.
        ContactDataHelper.getCommentsByNoticeId(def.getUserOrgNoticeId(), def.getCommentId(), 0, 0L, 10, "timedesc", null,
                "create_time", "", "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        NoticeCommentsDef def = activity.commentDef;
        int count = activity.commentList.size();
        // The offset is the number of replies shown and the timestamp is the last reply's time.
        // For example, 10 replies with the last at time T ask with offset 10 and timestamp T. An
        // empty list starts from 0.
        long timestamp = count > 0 ? ((NoticeCommentsDef) activity.commentList.get(count - 1)).getCommentTime() : 0L;
        ContactDataHelper.getCommentsByNoticeId(def.getUserOrgNoticeId(), def.getCommentId(), count, timestamp, 10, "timeasc", null,
                "create_time", "", "");
    }
}
