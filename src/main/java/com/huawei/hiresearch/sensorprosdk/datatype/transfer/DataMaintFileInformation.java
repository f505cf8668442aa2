/*
 * Pairs a file name with an int size. The name is null and the size 0 until set, and sizes above
 * Integer.MAX_VALUE cannot be represented.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.transfer;

/**
 * DataMaintFileInformation
 */
public class DataMaintFileInformation {
    private String fileName;
    private int fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
