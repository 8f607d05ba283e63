/*
 * Finishes an automatic download of a one-to-one voice message. Once VoiceDownloadCallback has
 * stored the file URL, onComplete records the URL with status 0 and redraws the list without
 * playing anything.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;

/**
 * A voice message of a one-to-one chat (O2OSessionAdapter1) downloaded by itself on Wi-Fi: its local
 * file is recorded (not yet played) and the list redrawn.
 */
class VoiceAutoDownloadListener extends VoiceDownloadCallback {

    /**
     * The session id that is written along with the message id.
     */
    private final String sessionId;

    VoiceAutoDownloadListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def, String sessionId) {
        super(adapter, def);
        this.sessionId = sessionId;
    }

    @Override
    public void onComplete(String localPath) {
        // The path passed in already has the file URL form; status 0 differs from the 1 written
        // when a tap starts playback.
        UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_PERSON, sessionId, chatDef.getMsgId(), localPath, 0);
        // A full redraw makes the row pick up the stored file.
        o2oAdapter.notifyDataSetChanged();
    }
}
