/*
 * One listener class serves three kinds of rows, and which constructor built it decides what a tap
 * does. The notice constructor sets only noticeAdapter, so a tap opens the org chat of the
 * notice's relay uid and org. The other two route to the O2O or action adapter's callback, passing
 * the row's def.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on the sender's avatar of a chat message (O2OSessionAdapter1, ActionSessionAdapter1): the screen opens the person.
 */
class AvatarClickListener implements View.OnClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    AvatarClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private O2OSessionAdapter1 o2oAdapter;
    private PersonChatHistoryListDef personDef;
    private ActionSessionAdapter1 actionAdapter;
    private ActionChatHistoryListDef actionDef;

    AvatarClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.personDef = def;
    }

    AvatarClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.actionAdapter = adapter;
        this.actionDef = def;
    }

    @Override
    public void onClick(View v) {
        // Tried first and returns at once, so a notice tap never reaches the chat callbacks below.
        if (noticeAdapter != null) {
            noticeAdapter.enterOrgChat(notice.getRelayUid(), notice.getRelayOrgId());
            return;
        }
        // A chat adapter whose callback field is null makes the tap do nothing; the action branch
        // is tried only when this one does not apply.
        if (o2oAdapter != null && o2oAdapter.sessionCallback != null) {
            o2oAdapter.sessionCallback.onAvatarClick(personDef);
        } else if (actionAdapter != null && actionAdapter.callback != null) {
            actionAdapter.callback.onAvatarClick(actionDef);
        }
    }
}
