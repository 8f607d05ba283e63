/*
 * Copies either an org notice's content or a one-to-one chat message's text to the clipboard, then
 * confirms with a toast. The constructor used decides which, and each constructor leaves the other
 * pair of fields null.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The copy entry of a text message menu (O2OSessionAdapter1): the text goes to the clipboard.
 */
class CopyMenuListener implements MenuClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    CopyMenuListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        // The chat fields are final, so this constructor must give them a value; null marks the
        // notice path.
        this.adapter = null;
        this.def = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    CopyMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        // Only the notice constructor sets noticeAdapter, so it selects the notice path. The
        // return keeps the notice path from reaching the chat branch, whose fields are null there.
        if (noticeAdapter != null) {
            ClipboardManager board = (ClipboardManager) noticeAdapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            board.setPrimaryClip(ClipData.newPlainText(null, notice.getNoticeBoardContent()));
            Toast.makeText(noticeAdapter.activity, "已复制文字", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager cmb = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, def.getIMContent()));
        Toast.makeText(adapter.activity, "已复制文字", Toast.LENGTH_SHORT).show();
    }
}
