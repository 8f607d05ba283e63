/*
 * Bridges AudioDownloader's callback to a row's own DownloadCallback. The local path it receives
 * is passed on unchanged, and when the row gave no callback the result is dropped.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.common.AudioDownloader;

/**
 * Hears the download of an action chat's voice message (ActionSessionAdapter1) and hands the local
 * file to the row's callback; a failed download is not handed on.
 */
class DownloadListener implements AudioDownloader.DownloadCallback {

    private final ActionSessionAdapter1 adapter;
    private final DownloadCallback callback;

    DownloadListener(ActionSessionAdapter1 adapter, DownloadCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onDownloaded(String localPath) {
        if (callback != null) {
            callback.onDownloaded(localPath);
        }
    }
}
