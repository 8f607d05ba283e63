// Stand-in for the Aliyun VOD upload SDK's VODUploadClient (the VOD upload SDK is not served here).
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {
    void init(VODUploadCallback callback);
    void addFile(String filePath, VodInfo vodInfo);
    void deleteFile(int index);
    void clearFiles();
    void cancelFile(int index);
    void resumeFile(int index);
    void start();
    void stop();
    void pause();
    void resume();
    void resumeWithAuth(String uploadAuth);
    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);
}
