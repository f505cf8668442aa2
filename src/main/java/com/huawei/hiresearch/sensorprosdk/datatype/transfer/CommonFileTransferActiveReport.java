/*
 * Describes one block of file data: an int fileId, a long offset, an int index and the block's
 * bytes. The byte array is stored and returned by reference, so the caller must not overwrite that
 * buffer after setValue while the report is still in use.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.transfer;

/**
 * CommonFileTransferActiveReport
 */
public class CommonFileTransferActiveReport {
    private int fileId;
    private long offset;
    private int index;
    private byte[] value;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
