// Stand-in for the Aliyun VOD upload SDK's VODUploadCallback (the VOD upload SDK is not served here):
// upload events; the app overrides the ones it handles.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {
    public void onUploadSucceed(UploadFileInfo info) { }
    public void onUploadFailed(UploadFileInfo info, String code, String message) { }
    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) { }
    public void onUploadTokenExpired() { }
    public void onUploadRetry(String code, String message) { }
    public void onUploadRetryResume() { }
    public void onUploadStarted(UploadFileInfo info) { }
}
