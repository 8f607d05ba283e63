/*
 * Runs when a voice file download finishes. It stores the file's local URL on the message, saves
 * the same URL for the action chat's stored message, and redraws the list so the row can use the
 * local file.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;

/**
 * A voice message of an action chat (ActionSessionAdapter1) downloaded by itself when the network setting allows downloads: its local file is recorded (not yet played) and the list redrawn.
 */
class ManualDownloadCallback implements DownloadCallback {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    ManualDownloadCallback(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onDownloaded(String localPath) {
        def.setVMLocalUrl("file://" + localPath);
        UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_ACTION, def.getActionId(), def.getMsgId(), def.getVMLocalUrl(), 0);
        // Redraws every row, because the callback knows only the message and not its position.
        adapter.notifyDataSetChanged();
    }
}
