/*
 * Records the outcome of uploading one file: its path, upload id, object key, request id and HTTP
 * status.
 */
package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Result of uploading one file.
 */
public class DataUploadResultInfo {
    private String filePath;

    private String uploadId;

    private String objectKey;

    private String requestId;

    /**
     * A primitive int, so it reads as 0 when nothing has set it.
     */
    private int statusCode;

    public DataUploadResultInfo() {
    }

    /**
     * Sets every field except requestId, which stays null until setRequestId.
     */
    public DataUploadResultInfo(String filePath, String uploadId, String objectKey, int statusCode) {
        this.filePath = filePath;
        this.uploadId = uploadId;
        this.objectKey = objectKey;
        this.statusCode = statusCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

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

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
