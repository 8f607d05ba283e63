/*
 * Receives the end of a voice download for either a notice row or a one-to-one chat message; the
 * constructor used decides which fields are set. A notice gets its raw path saved through the
 * adapter and is then played through its VoiceCallback. A chat message gets the path stored as a
 * file URL and passed to onComplete, which subclasses override to record the status and then
 * either play the voice or redraw the list.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * Told where a voice message of a one-to-one chat (O2OSessionAdapter1) was downloaded to: the path
 * is kept on the message, the row's subclass then plays it or redraws the list.
 */
class VoiceDownloadCallback implements AudioDownloader.DownloadCallback {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;
    /**
     * May be null; the path is then only saved and nothing is played.
     */
    private VoiceCallback noticeCallback;

    VoiceDownloadCallback(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice, VoiceCallback callback) {
        this.noticeAdapter = adapter;
        this.notice = notice;
        this.noticeCallback = callback;
    }

    /**
     * Left package-private so that subclasses can read the adapter and message inside onComplete.
     */
    O2OSessionAdapter1 o2oAdapter;
    PersonChatHistoryListDef chatDef;

    VoiceDownloadCallback(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.chatDef = def;
    }

    @Override
    public void onDownloaded(String localPath) {
        // The notice branch returns early and saves the raw path, not a file URL, before playback.
        if (noticeAdapter != null) {
            noticeAdapter.updateVoiceLocalUrl(notice, localPath);
            if (noticeCallback != null) {
                noticeCallback.onDownloaded(localPath);
            }
            return;
        }
        // kept as the messages keep local files: a file URL
        String localUrl = "file://" + localPath;
        if (chatDef != null) {
            // The URL is set on the message before onComplete runs, so code there already sees it.
            chatDef.setVMLocalUrl(localUrl);
        }
        // Subclasses receive this file URL, not the raw path.
        onComplete(localUrl);
    }
}
