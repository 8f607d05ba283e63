// Stand-in for the Aliyun VOD upload SDK's UploadFileInfo (the VOD upload SDK is not served here): a
// queued file, its description and its upload state.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    public enum UploadStatus { INIT, UPLOADING, SUCCESS, FAILURE, CANCELED, PAUSED }

    private String filePath;
    private String endpoint;
    private String bucket;
    private String object;
    private VodInfo vodInfo;
    private UploadStatus status = UploadStatus.INIT;
    private int fileType;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    /**
     * Endpoint, bucket and object stay null here, while the SDK fills them from a file's upload
     * address.
     */
    public String getEndpoint() { return endpoint; }
    public String getBucket() { return bucket; }
    public String getObject() { return object; }
    public VodInfo getVodInfo() { return vodInfo; }
    public void setVodInfo(VodInfo vodInfo) { this.vodInfo = vodInfo; }
    public UploadStatus getStatus() { return status; }
    public void setStatus(UploadStatus status) { this.status = status; }
    public int getFileType() { return fileType; }
}
