/*
 * Asks before resending a failed one-to-one chat message: confirming passes the message to the
 * adapter's session callback, and cancelling only closes the dialog.
 */
package com.youth.weibang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on the failed-send mark of a one-to-one chat message (O2OSessionAdapter1): after a confirmation the screen sends it again.
 */
class SendRetryClickListener implements View.OnClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    SendRetryClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
                .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sessionCallback is checked when the button is pressed, so a callback
                        // cleared after the dialog opened causes no call.
                        if (adapter.sessionCallback != null) {
                            adapter.sessionCallback.onResendMessage(def);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setMessage("确定要重新发送吗?")
                .show();
        // This is called after show(); touching outside the dialog dismisses it with no resend.
        dialog.setCanceledOnTouchOutside(true);
    }
}
