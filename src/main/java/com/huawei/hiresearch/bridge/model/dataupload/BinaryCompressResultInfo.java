package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * A binary file already compressed for upload.
 */
public class BinaryCompressResultInfo {
}
