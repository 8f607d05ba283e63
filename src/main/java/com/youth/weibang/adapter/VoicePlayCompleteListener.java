/*
 * Finishes a download started by tapping a one-to-one voice message. VoiceDownloadCallback stores
 * the file URL and calls onComplete. This class records the message as played, with status 1, and
 * starts playback in the row through the adapter.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;

/**
 * A voice message of a one-to-one chat (O2OSessionAdapter1) downloaded because it was tapped: its
 * local file is recorded as played and it plays in its row.
 */
class VoicePlayCompleteListener extends VoiceDownloadCallback {

    private final String sessionId;
    /**
     * The row the animation runs in, kept from the time of the tap.
     */
    private final ViewHolder holder;

    VoicePlayCompleteListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def, String sessionId, ViewHolder holder) {
        super(adapter, def);
        this.sessionId = sessionId;
        this.holder = holder;
    }

    @Override
    public void onComplete(String localPath) {
        // Status 1 marks it played, unlike the 0 written by the automatic download listeners;
        // localPath is the file URL.
        UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_PERSON, sessionId, chatDef.getMsgId(), localPath, 1);
        // Playback starts right away in the row that was tapped.
        o2oAdapter.startVoiceAnimation(holder, localPath);
    }
}
