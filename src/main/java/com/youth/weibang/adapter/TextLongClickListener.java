package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A long press on a one-to-one chat message (O2OSessionAdapter1) opens its menu.
 */
class TextLongClickListener implements View.OnLongClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;
    private String noticeNickName;

    TextLongClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice, String nickName) {
        this.adapter = null;
        this.def = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
        this.noticeNickName = nickName;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    TextLongClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public boolean onLongClick(View v) {
        if (noticeAdapter != null) {
            noticeAdapter.showItemMenu(notice, noticeNickName);
            return true;
        }
        adapter.showMessageMenu(def);
        return true;
    }
}
