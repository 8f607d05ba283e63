package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：待下载/已下载文件的信息，经Intent传给文件下载页
 */
public class FileInfoDef implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileName = "";
    private String fileUrl = "";
    private long fileSize = 0;
    private long fileTime = 0;
    private String extraTitle = "";     // 来源页面标题
    private String filePath = "";       // 本地路径，下载后才有

    public static FileInfoDef newDef(String fileName, String fileUrl, long fileSize, long fileTime, String extraTitle) {
        FileInfoDef def = new FileInfoDef();
        def.setFileName(fileName);
        def.setFileUrl(fileUrl);
        def.setFileSize(fileSize);
        def.setFileTime(fileTime);
        def.setExtraTitle(extraTitle);
        return def;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
