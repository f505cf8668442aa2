/*
 * Describes one collected file by an int number, a String name and an int size. The name is null
 * and the numbers are 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.collectfile;

/**
 * CollectFileInfo
 */
public class CollectFileInfo {
    private int fileNumber;
    private String fileName;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held.
     */
    private int fileSize;

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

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
