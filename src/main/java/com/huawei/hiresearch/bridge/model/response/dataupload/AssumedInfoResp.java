/*
 * Types the payload as DataUploadAssumedInfo, the type DataUploadServiceApi.assume emits;
 * AssumedResp uses the same payload type.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply carrying the upload target of a report file.
 */
public class AssumedInfoResp extends HttpMessageDataResponse<DataUploadAssumedInfo> {
    public AssumedInfoResp() {
    }

    /**
     * Forwards status fields only; no upload target is passed.
     */
    public AssumedInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
