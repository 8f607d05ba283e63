package com.calnovan.api.https;

/**
 * Progress and outcome of an HTTP transfer.
 */
public interface ProgressCallBack {
    void onProgress(long bytesWritten, long totalSize);

    void onSuccess();

    void onFailure();
}
