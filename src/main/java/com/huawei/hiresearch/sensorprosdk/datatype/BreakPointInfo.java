/*
 * Plain holder of three ints: a file number, an offset and an error code. Each has a getter and
 * setter with no validation, and all are 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype;

/**
 * BreakPointInfo
 */
public class BreakPointInfo {
    private int fileNumber;
    /**
     * No unit is fixed here, and any int, including a negative one, is accepted.
     */
    private int offset;
    private int errorCode;

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
