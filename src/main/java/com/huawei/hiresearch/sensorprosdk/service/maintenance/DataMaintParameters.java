/*
 * Holds the sizes negotiated for a maintenance file transfer.
 */
package com.huawei.hiresearch.sensorprosdk.service.maintenance;

/**
 * 文件传输协商参数
 */
public class DataMaintParameters {
    private int transferUnitSize;
    /**
     * TransFileService caps each content request at this size and aborts the task when it is not
     * positive.
     */
    private int maxApplyDataSize;

    public int getTransferUnitSize() {
        return transferUnitSize;
    }

    public void setTransferUnitSize(int transferUnitSize) {
        this.transferUnitSize = transferUnitSize;
    }

    public int getMaxApplyDataSize() {
        return maxApplyDataSize;
    }

    public void setMaxApplyDataSize(int maxApplyDataSize) {
        this.maxApplyDataSize = maxApplyDataSize;
    }
}
