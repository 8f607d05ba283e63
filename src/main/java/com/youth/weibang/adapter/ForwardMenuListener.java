/*
 * Serves the forward entry for two kinds of menu. In a notice menu, picking it calls the notice
 * adapter's shareToContacts; in a one-to-one chat message menu, it calls forwardMessage with the
 * message and the sender name given at construction.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The forward entry of a message menu (O2OSessionAdapter1): opens the contact picker to forward it,
 * naming its sender.
 */
class ForwardMenuListener implements MenuClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    ForwardMenuListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.adapter = null;
        this.def = null;
        this.name = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;
    private final String name;

    ForwardMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def, String name) {
        this.adapter = adapter;
        this.def = def;
        this.name = name;
    }

    @Override
    public void onItemClick() {
        // Only the notice constructor sets noticeAdapter, so a null here means the chat fields are
        // set.
        if (noticeAdapter != null) {
            noticeAdapter.shareToContacts(notice);
            return;
        }
        adapter.forwardMessage(def, name);
    }
}
