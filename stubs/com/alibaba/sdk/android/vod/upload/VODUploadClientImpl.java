// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl (the VOD upload SDK and its cloud
// service are not served here). It keeps the file queue and its states; starting it tells the
// callback that each waiting file started and then failed, since there is no service to send to.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    public static final String CODE_NO_SERVICE = "UploadServiceUnavailable";

    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private VODUploadCallback mCallback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        mFiles.add(info);
    }

    @Override
    public void deleteFile(int index) {
        if (index >= 0 && index < mFiles.size()) {
            mFiles.remove(index);
        }
    }

    @Override
    public void clearFiles() {
        mFiles.clear();
    }

    @Override
    public void cancelFile(int index) {
        setStatus(index, UploadFileInfo.UploadStatus.CANCELED);
    }

    @Override
    public void resumeFile(int index) {
        setStatus(index, UploadFileInfo.UploadStatus.INIT);
    }

    private void setStatus(int index, UploadFileInfo.UploadStatus status) {
        if (index >= 0 && index < mFiles.size()) {
            mFiles.get(index).setStatus(status);
        }
    }

    @Override
    public void start() {
        for (UploadFileInfo info : new ArrayList<>(mFiles)) {
            if (info.getStatus() != UploadFileInfo.UploadStatus.INIT) {
                continue;
            }
            info.setStatus(UploadFileInfo.UploadStatus.UPLOADING);
            if (mCallback != null) {
                mCallback.onUploadStarted(info);
            }
            info.setStatus(UploadFileInfo.UploadStatus.FAILURE);
            if (mCallback != null) {
                mCallback.onUploadFailed(info, CODE_NO_SERVICE, "no upload service in this build");
            }
        }
    }

    @Override
    public void stop() {
        for (UploadFileInfo info : mFiles) {
            if (info.getStatus() == UploadFileInfo.UploadStatus.UPLOADING) {
                info.setStatus(UploadFileInfo.UploadStatus.CANCELED);
            }
        }
    }

    /**
     * pause, resume, resumeWithAuth and setUploadAuthAndAddress do nothing here, while in the VOD
     * upload SDK they pause and resume the queue and give a file the upload auth and address it
     * needs before sending.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }
}
