/*
 * Reports a file transfer's progress as bytes received, total size and file type, then the final
 * code and file bytes.
 */
package com.huawei.hiresearch.sensorprosdk.service.callback;

/**
 * 通用文件传输回调
 */
public interface ICommonTransferFileCallback {
    void onProgress(int percent, int fileSize, int fileType);

    void onResponse(int errorCode, byte[] fileData);
}
