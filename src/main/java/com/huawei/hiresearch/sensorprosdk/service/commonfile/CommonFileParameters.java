/*
 * Transfer parameters from the parameters reply. CommonFileTransService reads maxApplyDataSize to
 * size each data request and rejects a value of zero or below, so a reply without a positive size
 * ends the transfer with -1.
 */
package com.huawei.hiresearch.sensorprosdk.service.commonfile;

/**
 * 通用文件传输参数
 */
public class CommonFileParameters {
    private int fileId;
    private int deviceWaitTimeout;
    private int transferUnitSize;
    private int maxApplyDataSize;
    private int transferEncrptStatus;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getDeviceWaitTimeout() {
        return deviceWaitTimeout;
    }

    public void setDeviceWaitTimeout(int deviceWaitTimeout) {
        this.deviceWaitTimeout = deviceWaitTimeout;
    }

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

    public int getTransferEncrptStatus() {
        return transferEncrptStatus;
    }

    public void setTransferEncrptStatus(int transferEncrptStatus) {
        this.transferEncrptStatus = transferEncrptStatus;
    }
}
