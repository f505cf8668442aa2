/*
 * Holds one upload target: an upload id, the object key, and the URL and headers used to send the
 * file.
 */
package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * The upload target the research cloud hands out for one file.
 */
public class DataUploadAssumedInfo {
    private String uploadId;

    private String objectKey;

    /**
     * Null until set. Code that reads getAssumedInfo().getUrl() needs it present.
     */
    private AssumedInfo assumedInfo;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public AssumedInfo getAssumedInfo() {
        return assumedInfo;
    }

    public void setAssumedInfo(AssumedInfo assumedInfo) {
        this.assumedInfo = assumedInfo;
    }
}
