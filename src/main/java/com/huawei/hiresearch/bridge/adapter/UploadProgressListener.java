package com.huawei.hiresearch.bridge.adapter;

/**
 * Told of the progress of a file upload.
 */
public interface UploadProgressListener {
    /**
     * @param transferredBytes the bytes sent so far
     * @param totalBytes       the length of the file
     */
    void onProgress(long transferredBytes, long totalBytes);
}
