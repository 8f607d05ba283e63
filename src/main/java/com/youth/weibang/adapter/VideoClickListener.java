/*
 * One tap listener serves three kinds of row; the constructor used decides which pair of fields is
 * set, and the others stay null. onClick tests them in a fixed order. A notice row opens its
 * comment page, while a one-to-one chat row or an action chat row hands its message to the
 * adapter's callback to be played.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on a video message (O2OSessionAdapter1, ActionSessionAdapter1): the screen plays it.
 */
class VideoClickListener implements View.OnClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    /**
     * Set only by the notice constructor.
     */
    private OrgNoticeBoardListDef1 notice;

    VideoClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    /**
     * Set only by the chat constructors, one pair each.
     */
    private O2OSessionAdapter1 o2oAdapter;
    private PersonChatHistoryListDef personDef;
    private ActionSessionAdapter1 actionAdapter;
    private ActionChatHistoryListDef actionDef;

    VideoClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.personDef = def;
    }

    VideoClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.actionAdapter = adapter;
        this.actionDef = def;
    }

    @Override
    public void onClick(View v) {
        // The notice branch comes first and returns early, so a notice tap never reaches the chat
        // callbacks.
        if (noticeAdapter != null) {
            noticeAdapter.openCommentPage(notice);
            return;
        }
        // A chat adapter with no callback set makes the tap do nothing.
        if (o2oAdapter != null && o2oAdapter.sessionCallback != null) {
            o2oAdapter.sessionCallback.onVideoClick(personDef);
        } else if (actionAdapter != null && actionAdapter.callback != null) {
            actionAdapter.callback.onVideoClick(actionDef);
        }
    }
}
