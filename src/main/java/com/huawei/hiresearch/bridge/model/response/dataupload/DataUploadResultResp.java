/*
 * Types the payload as one DataUploadResultInfo, the single-result counterpart of the list in
 * AttachmentBatchUploadResp.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying DataUploadResultInfo.
 */
public class DataUploadResultResp extends HttpMessageDataResponse<DataUploadResultInfo> {
    public DataUploadResultResp() {
    }

    /**
     * Forwards the status fields only; no result is passed.
     */
    public DataUploadResultResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
