/*
 * Types the payload as a List of DataUploadResultInfo, holding one result entry per upload of the
 * batch.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;

import java.util.List;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Results of the uploads of a batch with attachments.
 */
public class AttachmentBatchUploadResp extends HttpMessageDataResponse<List<DataUploadResultInfo>> {
    public AttachmentBatchUploadResp() {
    }

    /**
     * Forwards the status fields to the base; no result list is passed.
     */
    public AttachmentBatchUploadResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
