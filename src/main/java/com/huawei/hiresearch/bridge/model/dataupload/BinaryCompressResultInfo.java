/*
 * Groups binary files already compressed for upload with the metadata name and module they go
 * under, and with one result list. The results are set separately from the files. Nothing here
 * pairs a result with its file or checks that the counts match.
 */
package com.huawei.hiresearch.bridge.model.dataupload;

import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

import java.util.List;

/**
 * Binary files already compressed for upload, and the results of their upload.
 */
public class BinaryCompressResultInfo {
    private List<LocalUploadFileMetadata> files;

    private String metadataName;

    private String module;

    /**
     * DataUploadResultInfo entries, each naming its own filePath, so a result can be matched to a
     * file by path.
     */
    private List<DataUploadResultInfo> results;

    public List<LocalUploadFileMetadata> getFiles() {
        return files;
    }

    public void setFiles(List<LocalUploadFileMetadata> files) {
        this.files = files;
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

    public List<DataUploadResultInfo> getResults() {
        return results;
    }

    public void setResults(List<DataUploadResultInfo> results) {
        this.results = results;
    }
}
