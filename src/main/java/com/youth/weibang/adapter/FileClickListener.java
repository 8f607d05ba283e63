/*
 * Handles a tap on a file in one of two kinds of row: a notice row, when built with
 * NoticeListAdapter, or a one-to-one chat message. The constructor used decides which fields are
 * set, and onClick checks the notice fields first.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on a file message of a one-to-one chat (O2OSessionAdapter1): the screen downloads or opens the file.
 */
class FileClickListener implements View.OnClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    FileClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.adapter = null;
        this.def = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    FileClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        if (noticeAdapter != null) {
            noticeAdapter.openNoticeFile(notice);
            return;
        }
        // sessionCallback is read when the tap happens; if the screen has set none, the tap does
        // nothing.
        if (adapter.sessionCallback != null) {
            adapter.sessionCallback.onFileClick(def);
        }
    }
}
