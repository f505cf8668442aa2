/*
 * Describes an archive file already on disk for upload: its path, the metadata name and version it
 * goes under, and an object key. All four are plain strings that start as null.
 */
package com.huawei.hiresearch.common.model.metadata;

/**
 * An archive file already on disk, with the metadata it is uploaded under.
 */
public class HiResearchMetadataInfo {
    private String filePath;

    private String metadataName;

    private String version;

    /**
     * Kept apart from filePath. Nothing here fills it, so it stays null until setObjectKey is
     * called.
     */
    private String objectKey;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
