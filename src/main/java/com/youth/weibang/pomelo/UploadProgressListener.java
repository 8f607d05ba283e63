/*
 * Callback set for one upload; byte counts are longs, so files over 2 GB fit.
 */
package com.youth.weibang.pomelo;

/**
 * Progress and end of one upload.
 */
public interface UploadProgressListener {
    void onSuccess();

    void onFailure();

    void onProgress(long bytesWritten, long totalSize);
}
