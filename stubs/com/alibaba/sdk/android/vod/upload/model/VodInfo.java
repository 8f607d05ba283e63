// Stand-in for the Aliyun VOD upload SDK's VodInfo (the VOD upload SDK is not served here): the
// video's description sent with a file, kept as plain fields.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;
    private String userData;
    private String coverUrl;
    private Boolean isProcess;
    private Boolean isShowWaterMark;
    private Integer priority;
    private String fileName;
    private String fileSize;
    private List<String> tags;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public Integer getCateId() { return cateId; }
    public void setCateId(Integer cateId) { this.cateId = cateId; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public Boolean getIsProcess() { return isProcess; }
    public void setIsProcess(Boolean isProcess) { this.isProcess = isProcess; }
    public Boolean getIsShowWaterMark() { return isShowWaterMark; }
    public void setIsShowWaterMark(Boolean isShowWaterMark) { this.isShowWaterMark = isShowWaterMark; }
    public Integer getPriority() { return priority; }
    public void setPriority(Integer priority) { this.priority = priority; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
}
