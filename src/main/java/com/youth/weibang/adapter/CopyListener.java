/*
 * Keeps one action chat message and its adapter. A tap on the menu entry copies the message text,
 * with no label, to the system clipboard through the adapter's activity and confirms with a short
 * toast.
 */
package com.youth.weibang.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * The copy entry of a text message menu (ActionSessionAdapter1): the text goes to the clipboard.
 */
class CopyListener implements MenuClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    CopyListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        ClipboardManager cmb = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read from the def at tap time.
        cmb.setPrimaryClip(ClipData.newPlainText(null, def.getIMContent()));
        Toast.makeText(adapter.activity, "已复制文字", Toast.LENGTH_SHORT).show();
    }
}
