/*
 * Holds one packaged file with what it is uploaded under: the metadata name, the version, the
 * module and the attachments. The upload id and the object key start as null and are set later
 * through their setters. Every field has a getter and a setter, and nothing here is checked or
 * derived.
 */
package com.huawei.hiresearch.bridge.model.dataupload;

import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;

import java.util.List;

/**
 * A packaged (zipped and encrypted) file with what it is uploaded under; the upload fills in its id and object key.
 */
public class PackagingEncrypteInfo {
    /**
     * The packaged file itself, described by the shared LocalUploadFileMetadata type.
     */
    private LocalUploadFileMetadata fileMetadata;

    private String metadataName;

    private String version;

    private String module;

    /**
     * Null until the upload step calls setUploadId. The same holds for objectKey.
     */
    private String uploadId;

    private String objectKey;

    /**
     * The attachment fields tied to this package, as AttatchmentFieldLocalInfo entries. The list
     * is not copied.
     */
    private List<AttatchmentFieldLocalInfo> attachments;

    public LocalUploadFileMetadata getFileMetadata() {
        return fileMetadata;
    }

    public void setFileMetadata(LocalUploadFileMetadata fileMetadata) {
        this.fileMetadata = fileMetadata;
    }

    public String getMetadataName() {
        return metadataName;
    }

    public void setMetadataName(String metadataName) {
        this.metadataName = metadataName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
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

    public List<AttatchmentFieldLocalInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttatchmentFieldLocalInfo> attachments) {
        this.attachments = attachments;
    }
}
