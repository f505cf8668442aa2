package com.huawei.hiresearch.common.security.data;

/**
 * Data that can be uploaded in a batch.
 */
public interface UploadClient {
}
