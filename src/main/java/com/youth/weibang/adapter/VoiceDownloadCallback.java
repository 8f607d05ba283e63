package com.youth.weibang.adapter;

import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * Told where a voice message of a one-to-one chat (O2OSessionAdapter1) was downloaded to: the path
 * is kept on the message, the row's subclass then plays it or redraws the list.
 */
class VoiceDownloadCallback implements AudioDownloader.DownloadCallback {

    O2OSessionAdapter1 o2oAdapter;
    PersonChatHistoryListDef chatDef;

    VoiceDownloadCallback(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.chatDef = def;
    }

    @Override
    public void onDownloaded(String localPath) {
        if (chatDef != null) {
            chatDef.setVMLocalUrl(localPath);
        }
        onComplete(localPath);
    }
}
