/*
 * Types the payload as a List of AttachmentLocalUploadFileMetadata, the local metadata of each
 * packaged attachment.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttachmentLocalUploadFileMetadata;

import java.util.List;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * The packaged attachments of a batch.
 */
public class AttachmentsResp extends HttpMessageDataResponse<List<AttachmentLocalUploadFileMetadata>> {
    public AttachmentsResp() {
    }

    /**
     * Forwards the status fields to the base; no metadata list is passed.
     */
    public AttachmentsResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
