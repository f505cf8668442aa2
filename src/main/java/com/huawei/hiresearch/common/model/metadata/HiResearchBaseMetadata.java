package com.huawei.hiresearch.common.model.metadata;

import com.huawei.hiresearch.common.security.data.UploadClient;

import java.util.List;

/**
 * Metadata of a research upload: a bean whose fields are uploaded as JSON, under a metadata name and version, with its attachments.
 */
public class HiResearchBaseMetadata implements UploadClient {
    private String metadataName;

    private String version;

    private String module;

    private List<AttatchmentFieldLocalInfo> attachments;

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

    public List<AttatchmentFieldLocalInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttatchmentFieldLocalInfo> attachments) {
        this.attachments = attachments;
    }
}
