package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * A binary file to compress and upload.
 */
public class BinaryDataUploadInfo {
}
