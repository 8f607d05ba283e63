/*
 * Bridges JavaScript calls to an upload client for video files and reports its progress back as
 * device events. The client is created lazily by the first addFile, so every control method called
 * before that returns silently. addFile queues a file with its metadata and records its upload
 * auth and address in mVODAuthInfoList. When the client reports that a file is starting,
 * onUploadStarted looks that record up by file path and hands the credentials to the client. Each
 * client callback is converted into a WritableMap and emitted through dispatchEvent.
 */
package com.calnovan.react.bridge;

import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RNAliyunVideoUploader extends ReactContextBaseJavaModule {
    /**
     * Holds the per-file credentials captured by addFile; a record is matched to a started upload
     * by filePath.
     */
    static class VODAuthInfo {
        public String      filePath = "";
        public String      uploadAuth = "";
        public String      uploadAddress = "";
    }
    private VODUploadClient uploader;
    /**
     * addFile appends to this list and only clearFiles empties it. Entries are looked up by path,
     * not by the queue index that deleteFile, cancelFile and resumeFile take.
     */
    private List<VODAuthInfo> mVODAuthInfoList = new ArrayList<>();
    private ReactApplicationContext mReactContext;

    public RNAliyunVideoUploader(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void addFile(ReadableMap uploadFileInfo, Promise promises) {
        // Creation must come before the null check below, because uploader stays null until this
        // first call.
        initUploadClient();
        VodInfo vodInfo = toVodInfo(uploadFileInfo.getMap("vodInfo"));
        // A missing vodInfo map queues nothing and returns without touching the promise.
        if (vodInfo == null || uploader == null) {
            return;
        }

        String filePath = uploadFileInfo.getString("filePath");
        // The client queue and the auth list grow together here, so this file's credentials can be
        // found by path when its upload starts.
        uploader.addFile(filePath, vodInfo);
        mVODAuthInfoList.add(toVODAuthInfo(uploadFileInfo));
        promises.resolve(true);
    }

    @ReactMethod
    public void deleteFile(int index) {
        if (uploader == null) {
            return;
        }

        uploader.deleteFile(index);
    }

    @ReactMethod
    public void clearFiles() {
        // The auth list is emptied even when no client exists yet, so it is reset regardless of
        // upload state.
        mVODAuthInfoList.clear();
        if (uploader == null) {
            return;
        }

        uploader.clearFiles();
    }

    @ReactMethod
    public void cancelFile(int index) {
        if (uploader == null) {
            return;
        }

        uploader.cancelFile(index);
    }

    @ReactMethod
    public void resumeFile(int index) {
        if (uploader == null) {
            return;
        }

        uploader.resumeFile(index);
    }

    @ReactMethod
    public void start() {
        if (uploader == null) {
            return;
        }

        uploader.start();
    }

    @ReactMethod
    public void stop() {
        if (uploader == null) {
            return;
        }

        uploader.stop();
    }

    @ReactMethod
    public void pause() {
        if (uploader == null) {
            return;
        }

        uploader.pause();
    }

    @ReactMethod
    public void resume() {
        if (uploader == null) {
            return;
        }

        uploader.resume();
    }

    @ReactMethod
    public void resumeWithAuth(String uploadAuth) {
        if (uploader == null) {
            return;
        }

        uploader.resumeWithAuth(uploadAuth);
    }

    private void initUploadClient() {
        if (uploader != null) {
            return;
        }

        // Built with the application context from the base class, which is the same context stored
        // in mReactContext.
        uploader = new VODUploadClientImpl(getReactApplicationContext());
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                Timber.i("onUploadSucceed: filePath = " + uploadFileInfo.getFilePath());
                WritableMap writableMap = Arguments.createMap();
                // Every event that carries a file nests it under uploadFileInfo through
                // fromUploadFileInfo, so JavaScript listeners read the same shape for started,
                // progress, success and failure.
                writableMap.putMap("uploadFileInfo", fromUploadFileInfo(uploadFileInfo));
                dispatchEvent("OnUploadFinished", writableMap);
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                Timber.i("onUploadFailed: filePath = %s, code = %s, message = %s", uploadFileInfo.getFilePath(), code
                ,message);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putMap("uploadFileInfo", fromUploadFileInfo(uploadFileInfo));
                writableMap.putString("code", code);
                writableMap.putString("message", message);
                dispatchEvent("OnUploadFailed", writableMap);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                Timber.i("onUploadProgress: filePath = %s, uploadedSize = %s, totalSize = %s", uploadFileInfo.getFilePath(), uploadedSize
                        ,totalSize);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putMap("uploadFileInfo", fromUploadFileInfo(uploadFileInfo));
                writableMap.putInt("uploadedSize", (int) uploadedSize);
                writableMap.putInt("totalSize", (int) totalSize);
                dispatchEvent("OnUploadProgress", writableMap);
            }

            @Override
            public void onUploadTokenExpired() {
                Timber.i("onUploadPonUploadTokenExpired ------------- ");
                // Token expiry is only reported; whoever listens on the JavaScript side must
                // provide a new auth through resumeWithAuth.
                dispatchEvent("OnUploadTokenExpired", null);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Timber.i("onUploadRetry: code = %s, message = %s", code, message);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", code);
                writableMap.putString("message", message);
                dispatchEvent("OnUploadRetry", writableMap);
            }

            @Override
            public void onUploadRetryResume() {
                Timber.i("onUploadRetryResume ------------- ");
                dispatchEvent("OnUploadRertyResume", null);
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                Timber.i("onUploadSucceed: filePath = " + uploadFileInfo.getFilePath());
                // Credentials are attached here rather than in addFile, taken from the first
                // record with an equal filePath. With no match, this module gives the client no
                // credentials, and the started event is still emitted.
                VODAuthInfo vodAuthInfo = getVODAuthInfoByPath(uploadFileInfo.getFilePath());
                if (vodAuthInfo != null){
                    uploader.setUploadAuthAndAddress(uploadFileInfo, vodAuthInfo.uploadAuth, vodAuthInfo.uploadAddress);
                }
                WritableMap writableMap = Arguments.createMap();
                writableMap.putMap("uploadFileInfo", fromUploadFileInfo(uploadFileInfo));
                dispatchEvent("OnUploadStarted", writableMap);
            }
        });
    }

    private void dispatchEvent(String eventName, Object data) {
        // Events raised while no JavaScript instance is active are dropped, not queued, so a
        // listener attached later never sees them.
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    /**
     * Optional numeric and boolean keys map to null when absent, which leaves those VodInfo fields
     * unset. String keys are read without a hasKey check.
     */
    private VodInfo toVodInfo(ReadableMap fileInfo) {
        if (fileInfo == null) {
            return null;
        }

        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(fileInfo.getString("title"));
        vodInfo.setDesc(fileInfo.getString("desc"));
        vodInfo.setCateId(fileInfo.hasKey("cateId") ? fileInfo.getInt("cateId") : null);
        vodInfo.setUserData(fileInfo.getString("userData"));
        vodInfo.setCoverUrl(fileInfo.getString("coverUrl"));
        vodInfo.setIsProcess(fileInfo.hasKey("isProcess") ?fileInfo.getBoolean("isProcess") : null);
        vodInfo.setIsShowWaterMark(fileInfo.hasKey("isShowWaterMark") ? fileInfo.getBoolean("isShowWaterMark") : null);
        vodInfo.setPriority(fileInfo.hasKey("priority") ? +fileInfo.getInt("priority") : null);
        vodInfo.setFileName(fileInfo.getString("fileName"));
        vodInfo.setFileSize(fileInfo.getString("fileSize"));
        // Arguments.toList turns the JavaScript array into plain Java values; the raw List cast
        // lets it pass as the tag list type.
        vodInfo.setTags(fileInfo.hasKey("tags") ? (List) Arguments.toList(fileInfo.getArray("tags")) : null);

        return vodInfo;
    }

    /**
     * The reverse mapping replaces nulls with defaults: a VodInfo with no cateId and no priority
     * reports cateId 0 and priority 0, and unset flags report false. JavaScript therefore cannot
     * tell an unset value from zero or false.
     */
    private WritableMap fromVodInfo(VodInfo vodInfo) {
        if (vodInfo == null) {
            return null;
        }

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("title", vodInfo.getTitle());
        writableMap.putString("desc", vodInfo.getDesc());
        writableMap.putInt("cateId", vodInfo.getCateId() != null ? vodInfo.getCateId() : 0);
        writableMap.putString("userData", vodInfo.getUserData());
        writableMap.putString("coverUrl", vodInfo.getCoverUrl());
        writableMap.putBoolean("isProcess", vodInfo.getIsProcess() != null ? vodInfo.getIsProcess() : false);
        writableMap.putBoolean("isShowWaterMark", vodInfo.getIsShowWaterMark() != null ? vodInfo.getIsShowWaterMark() : false);
        writableMap.putInt("priority", vodInfo.getPriority() != null ? vodInfo.getPriority() : 0);
        writableMap.putString("fileName", vodInfo.getFileName());
        writableMap.putString("fileSize", vodInfo.getFileSize());
        // Missing tags are written as an explicit null array rather than left out.
        writableMap.putArray("tags", vodInfo.getTags() != null ? Arguments.fromList(vodInfo.getTags()) : null);

        return writableMap;
    }

    private WritableMap fromUploadFileInfo(UploadFileInfo uploadFileInfo) {
        if (uploadFileInfo == null) {
            return null;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("filePath", uploadFileInfo.getFilePath());
        writableMap.putString("endpoint", uploadFileInfo.getEndpoint());
        writableMap.putString("bucket", uploadFileInfo.getBucket());
        writableMap.putString("object", uploadFileInfo.getObject());
        // The status is passed through String.valueOf, so JavaScript receives text rather than a
        // number or object.
        writableMap.putString("status", String.valueOf(uploadFileInfo.getStatus()));
        writableMap.putInt("fileType", uploadFileInfo.getFileType());
        // A file without metadata yields a null vodInfo entry, because fromVodInfo returns null
        // for it.
        writableMap.putMap("vodInfo", fromVodInfo(uploadFileInfo.getVodInfo()));

        return writableMap;
    }

    @Override
    public String getName() {
        return "RNAliyunVideoUploader";
    }

    /**
     * Reads the three credential keys from the top-level addFile argument, next to filePath, not
     * from the nested vodInfo map.
     */
    private VODAuthInfo  toVODAuthInfo(ReadableMap readableMap) {
        VODAuthInfo vodAuthInfo = new VODAuthInfo();
        vodAuthInfo.filePath = readableMap.getString("filePath");
        vodAuthInfo.uploadAuth = readableMap.getString("uploadAuth");
        vodAuthInfo.uploadAddress = readableMap.getString("uploadAddress");
        return vodAuthInfo;
    }

    /**
     * A linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
     * null path matches a record whose filePath is null.
     */
    private VODAuthInfo getVODAuthInfoByPath(String filePath) {
        for (VODAuthInfo info : mVODAuthInfoList) {
            if (TextUtils.equals(filePath, info.filePath)) {
                return info;
            }
        }

        return null;
    }
}
