/*
 * Receives the compressed image from ImageCompressor and uploads it. On success it Base64-encodes
 * the file and calls FileDownloader.upload with a fresh task id. The promise is resolved with the
 * server reply as a string, and progress is routed through UploadProgressForwarder. On error the
 * promise is rejected with the throwable.
 */
package com.youth.weibang.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.utils.FileUtils2;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

class UploadCallback implements FileDownloadCallback {
    final Promise promise;
    /**
     * The JS progress callback. It is null when no progress was requested, and
     * UploadProgressForwarder reads it directly.
     */
    final Callback callback;

    UploadCallback(final Promise promise, final Callback callback) {
        this.promise = promise;
        this.callback = callback;
    }

    @Override
    public void onSuccess(File file) {
        // A missing file leaves the promise unsettled.
        if (file != null && file.exists()) {
            // A new random UUID for each upload, so repeated uploads of the same file get distinct
            // task ids.
            String taskId = UUID.randomUUID().toString();
            FileDownloader.upload("api2", UserSession.getMyUid(), taskId, 1, "recruitAvatar",
                    file.getName(), FileUtils2.getFileType(file), FileUtils2.encodeBase64(file), new FileDownloader.CallbackOK() {
                        @Override
                        public void onOK(final JSONObject message) {
                            if (promise != null) {
                                promise.resolve(message.toString());
                            }
                        }

                    }, new UploadProgressForwarder(this));
        }
    }

    @Override
    public void onError(Throwable message) {
        if (promise != null) {
            // The throwable is passed to the promise as-is, so JS sees its message.
            promise.reject(message);
        }
    }

    @Override
    public void onStart() {
    }
}
