package com.youth.weibang.adapter;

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

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    CopyMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        ClipboardManager cmb = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, def.getIMContent()));
        Toast.makeText(adapter.activity, "已复制文字", Toast.LENGTH_SHORT).show();
    }
}
