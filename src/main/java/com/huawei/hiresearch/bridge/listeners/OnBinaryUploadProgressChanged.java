package com.huawei.hiresearch.bridge.listeners;

/**
 * Told of the progress of a binary file upload.
 */
public interface OnBinaryUploadProgressChanged {
}
