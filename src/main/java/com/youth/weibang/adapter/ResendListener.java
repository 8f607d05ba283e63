/*
 * Asks before resending a failed action chat message: the dialog's positive button passes the
 * message to the adapter's callback, and cancel only closes the dialog.
 */
package com.youth.weibang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * A tap on the failed-send mark of an action chat message (ActionSessionAdapter1): after a confirmation the screen sends it again.
 */
class ResendListener implements View.OnClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    ResendListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
                .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is checked when the button is pressed, not when the dialog
                        // opens.
                        if (adapter.callback != null) {
                            adapter.callback.onResendMessage(def);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setMessage("确定要重新发送吗?")
                .show();
        // This is set after show(); a tap outside the dialog closes it without resending, the same
        // as cancel.
        dialog.setCanceledOnTouchOutside(true);
    }
}
