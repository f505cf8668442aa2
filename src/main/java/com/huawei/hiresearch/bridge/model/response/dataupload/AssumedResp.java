/*
 * Types the payload as DataUploadAssumedInfo, the reply type of DataUploadServiceApi.assume, as
 * AssumedInfoResp does.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply carrying the upload target of a file.
 */
public class AssumedResp extends HttpMessageDataResponse<DataUploadAssumedInfo> {
    public AssumedResp() {
    }

    /**
     * Forwards the status fields only; no upload target is passed.
     */
    public AssumedResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
