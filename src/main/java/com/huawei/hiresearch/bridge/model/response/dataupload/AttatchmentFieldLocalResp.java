/*
 * Types the payload as one AttatchmentFieldLocalInfo; AttatchmentFieldsLocalResp carries a list of
 * the same type.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Result of uploading one attachment field.
 */
public class AttatchmentFieldLocalResp extends HttpMessageDataResponse<AttatchmentFieldLocalInfo> {
    public AttatchmentFieldLocalResp() {
    }

    /**
     * Forwards the status fields only; no field info is passed.
     */
    public AttatchmentFieldLocalResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
