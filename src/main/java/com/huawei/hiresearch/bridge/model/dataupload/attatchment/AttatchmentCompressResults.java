package com.huawei.hiresearch.bridge.model.dataupload.attatchment;

/**
 * Attachments already compressed for upload.
 */
public class AttatchmentCompressResults {
}
