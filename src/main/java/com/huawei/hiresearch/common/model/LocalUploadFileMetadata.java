/*
 * Describes one local file for upload: its name, path and file name, its length and SHA-256 value,
 * its content type, an upload id, and the AES key and IV when it is encrypted. It is a plain
 * holder that the upload services read and fill; DeprecatedUploadService, for instance, matches
 * entries by filePath.
 */
package com.huawei.hiresearch.common.model;

/**
 * A local file ready to upload.
 */
public class LocalUploadFileMetadata {
    private String name;

    private String filePath;

    private String fileName;

    /**
     * A primitive long, so it is 0 rather than null when never set.
     */
    private long length;

    private String sha256;

    private String contentType;

    /**
     * Not set by either constructor; it stays null until setUploadId is called.
     */
    private String uploadId;

    /** The IV of the AES encryption of the file, Base64; null when the file is not encrypted. */
    private String ivParameter;

    /** The AES key of the file, Base64; null when the file is not encrypted. */
    private String encryptedSecret;

    /**
     * Leaves every field null and the length 0, for callers that fill it through the setters.
     */
    public LocalUploadFileMetadata() {
    }

    /**
     * Leaves uploadId, ivParameter and encryptedSecret null, which the field comments treat as a
     * file that is not encrypted.
     */
    public LocalUploadFileMetadata(String name, String filePath, String fileName, long length, String sha256,
        String contentType) {
        this.name = name;
        this.filePath = filePath;
        this.fileName = fileName;
        this.length = length;
        // Stored as given; this class does not compute the hash or check it against the file.
        this.sha256 = sha256;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getIvParameter() {
        return ivParameter;
    }

    public void setIvParameter(String ivParameter) {
        this.ivParameter = ivParameter;
    }

    public String getEncryptedSecret() {
        return encryptedSecret;
    }

    public void setEncryptedSecret(String encryptedSecret) {
        this.encryptedSecret = encryptedSecret;
    }
}
