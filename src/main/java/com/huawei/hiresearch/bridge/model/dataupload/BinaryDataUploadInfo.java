/*
 * Names binary files by path along with the metadata name and module they are uploaded under, to
 * be compressed into one archive.
 */
package com.huawei.hiresearch.bridge.model.dataupload;

import java.util.List;

/**
 * Binary files to compress into one archive and upload.
 */
public class BinaryDataUploadInfo {
    /**
     * Paths only, as strings. Nothing here checks that the files exist.
     */
    private List<String> filePaths;

    private String metadataName;

    private String module;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public String getMetadataName() {
        return metadataName;
    }

    public void setMetadataName(String metadataName) {
        this.metadataName = metadataName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
