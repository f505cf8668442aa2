/*
 * Wraps a list of compressed attachments, each carrying the metadata field name it belongs to.
 */
package com.huawei.hiresearch.bridge.model.dataupload.attatchment;

import java.util.List;

/**
 * Attachments already compressed for upload.
 */
public class AttatchmentCompressResults {
    private List<AttachmentLocalUploadFileMetadata> attachments;

    public List<AttachmentLocalUploadFileMetadata> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentLocalUploadFileMetadata> attachments) {
        this.attachments = attachments;
    }
}
