package com.youth.weibang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The delete entry of a message menu (O2OSessionAdapter1): after a confirmation the message is deleted.
 */
class DeleteMenuListener implements MenuClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    DeleteMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        new AlertDialog.Builder(adapter.activity)
                .setTitle("确认删除")
                .setMessage("确认删除此消息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteMessage(def);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
