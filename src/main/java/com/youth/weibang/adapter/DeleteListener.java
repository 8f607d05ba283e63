/*
 * Asks the user to confirm before an action chat message is deleted. The menu entry shows a dialog
 * over the adapter's activity, and only its positive button calls deleteMessage on the adapter
 * with the message this listener was built for.
 */
package com.youth.weibang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * The delete entry of a message menu (ActionSessionAdapter1): after a confirmation the message is deleted.
 */
class DeleteListener implements MenuClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    DeleteListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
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
                        // def was fixed when the listener was built, so the dialog acts on the row
                        // the menu was opened on.
                        adapter.deleteMessage(def);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
