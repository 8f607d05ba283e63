/*
 * One long-press listener serves notice rows, one-to-one chat rows and action chat rows; the
 * constructor used decides which fields are set. onLongClick tests the notice adapter first, then
 * the one-to-one adapter, then the action adapter, and opens the matching menu.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A long press on a video message (O2OSessionAdapter1, ActionSessionAdapter1) opens its menu.
 */
class VideoLongClickListener implements View.OnLongClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;
    /**
     * Kept so the sender's nickname can be read from the row at the time of the press.
     */
    private NoticeViewHolder noticeHolder;

    VideoLongClickListener(NoticeListAdapter adapter, NoticeViewHolder holder, OrgNoticeBoardListDef1 notice) {
        this.noticeAdapter = adapter;
        this.notice = notice;
        this.noticeHolder = holder;
    }

    /**
     * Set only by the two chat constructors.
     */
    private O2OSessionAdapter1 o2oAdapter;
    private PersonChatHistoryListDef personDef;
    private ActionSessionAdapter1 actionAdapter;
    private ActionChatHistoryListDef actionDef;

    VideoLongClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.personDef = def;
    }

    VideoLongClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.actionAdapter = adapter;
        this.actionDef = def;
    }

    @Override
    public boolean onLongClick(View v) {
        if (noticeAdapter != null) {
            // The nickname is the row's current text, so the menu gets whatever name the row shows
            // at the moment of the press.
            noticeAdapter.showItemMenu(notice, noticeHolder.nicknameTv.getText().toString());
            return true;
        }
        // This check runs only when the listener was not made for a notice row.
        if (o2oAdapter != null) {
            o2oAdapter.showMessageMenu(personDef);
        } else if (actionAdapter != null) {
            actionAdapter.showMessageMenu(actionDef);
        }
        // The press counts as handled even when neither chat adapter is set.
        return true;
    }
}
