package com.huawei.hiresearch.bridge.listeners;

/**
 * Told of the progress of a metadata upload.
 */
public interface OnMetadataUploadProgressChanged {
}
