/*
 * Implemented per row; DownloadListener forwards the downloaded file's path here.
 */
package com.youth.weibang.adapter;

/**
 * Told where a voice message of an action chat (ActionSessionAdapter1) was downloaded to.
 */
interface DownloadCallback {
    void onDownloaded(String localPath);
}
