/*
 * Turns upload progress events into a JSON string for the JS callback held by UploadCallback. Only
 * the first onProgress call reaches JS, because later calls find progressSent already set and
 * their object is dropped. Success and failure events do nothing here, since UploadCallback
 * settles the promise.
 */
package com.youth.weibang.rn.modules;

import com.youth.weibang.pomelo.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

class UploadProgressForwarder implements UploadProgressListener {
    final UploadCallback uploadCallback;
    /**
     * Flips once from false to true. compareAndSet keeps this to a single invoke even if progress
     * arrives on several threads.
     */
    private final AtomicBoolean progressSent = new AtomicBoolean(false);

    UploadProgressForwarder(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if (this.uploadCallback.callback != null) {
            double progress;
            if (totalSize > 0L) {
                // For example, 512 of 2048 bytes gives 25.0, which is sent as 25. The int cast
                // truncates, so 2047 of 2048 gives 99. A zero or negative total gives -1.
                progress = 1.0D * (double)bytesWritten / (double)totalSize * 100.0D;
            } else {
                progress = -1.0D;
            }

            int finalProgress = (int)progress;
            JSONObject object = new JSONObject();

            try {
                object.put("totalSize", totalSize);
                object.put("bytesWritten", bytesWritten);
                object.put("progress", finalProgress);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (this.progressSent.compareAndSet(false, true)) {
                // Invoked with null as the first argument and the JSON string as the second.
                this.uploadCallback.callback.invoke(null, object.toString());
            }
        }

    }
}
