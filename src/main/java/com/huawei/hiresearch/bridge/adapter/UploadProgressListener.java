package com.huawei.hiresearch.bridge.adapter;

/**
 * Told of the progress of a file upload.
 */
public interface UploadProgressListener {
}
