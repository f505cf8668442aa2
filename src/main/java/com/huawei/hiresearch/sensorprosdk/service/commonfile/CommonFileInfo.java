/*
 * File description from the file-info reply. The file ID addresses later commands, and a size of 0
 * ends the transfer with no content.
 */
package com.huawei.hiresearch.sensorprosdk.service.commonfile;

/**
 * 通用文件信息
 */
public class CommonFileInfo {
    private String fileName;
    private int fileType;
    private int fileId;
    private int fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
