package com.huawei.hiresearch.bridge.listeners;

/**
 * Told of the progress of an upload with attachments.
 */
public interface OnAttatchmentUploadProgressChanged {
}
