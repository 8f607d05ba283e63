package com.youth.weibang.adapter;

import android.app.AlertDialog;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The file path entry of a file message menu (O2OSessionAdapter1): shows where the file was saved.
 */
class FilePathMenuListener implements MenuClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    FilePathMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        new AlertDialog.Builder(adapter.activity)
                .setTitle("文件路径")
                .setMessage(def.getLocalFileUrl())
                .setPositiveButton("确定", null)
                .show();
    }
}
