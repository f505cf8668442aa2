/*
 * Records a file number, a path and a size. fileSize is an int, so it cannot hold sizes above
 * Integer.MAX_VALUE. Values are stored unchecked and default to 0, null and 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.files;

/**
 * FinishCode
 */
public class FinishCode {
    private int fileNumber;
    private String filePath;
    private int fileSize;

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
