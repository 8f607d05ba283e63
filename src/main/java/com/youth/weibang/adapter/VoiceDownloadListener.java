/*
 * Passes download results on to a VoiceDownloadCallback when one is given. With the no-argument
 * constructor both fields are null and both methods do nothing, so a subclass has to override them
 * to react.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.common.AudioDownloader;

/**
 * Hears the download of a chat voice message. A group chat (GroupSessionAdapter) overrides it in
 * place; a one-to-one chat (O2OSessionAdapter1) hands the result on to the row's callback.
 */
class VoiceDownloadListener implements AudioDownloader.DownloadCallback {

    private final O2OSessionAdapter1 adapter;
    private final VoiceDownloadCallback callback;

    VoiceDownloadListener() {
        // Both fields are null, and the base methods then just return.
        this(null, null);
    }

    VoiceDownloadListener(O2OSessionAdapter1 adapter, VoiceDownloadCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onDownloaded(String localPath) {
        // Hands on the raw path; VoiceDownloadCallback turns it into a file URL.
        if (callback != null) {
            callback.onDownloaded(localPath);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            // Failures reach the callback too, so its onError sees every failed download.
            callback.onError();
        }
    }
}
