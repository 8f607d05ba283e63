/*
 * Handles picture taps for two kinds of rows: notice rows of NoticeListAdapter open the notice's
 * original picture in the preview screen, and one-to-one chat rows of O2OSessionAdapter1 hand the
 * message and the tapped view to the session callback. The constructor that ran decides the path,
 * because only the notice constructor makes noticeAdapter non-null.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on a picture of a one-to-one chat (O2OSessionAdapter1): the screen previews it.
 */
class PicClickListener implements View.OnClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    PicClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.adapter = null;
        this.def = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    PicClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        // The notice branch is checked first; for chat rows noticeAdapter stays null and the chat
        // fields are used.
        if (noticeAdapter != null) {
            com.youth.weibang.ui.ImagePreviewSampleActivity.startWithUrl(noticeAdapter.activity, notice.getPOriginalUrl());
            return;
        }
        if (adapter.sessionCallback != null) {
            adapter.sessionCallback.onPictureClick(def, v);
        }
    }
}
