/*
 * Gives HttpMessageDataResponse the PresignConstrainedUrlInfo payload type, the same type
 * BridgeServiceApi.getPresignConstrainedObjectURL emits.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying PresignConstrainedUrlInfo.
 */
public class PresignConstrainedUrlInfoResp extends HttpMessageDataResponse<PresignConstrainedUrlInfo> {
    public PresignConstrainedUrlInfoResp() {
    }

    /**
     * Sets only the status fields through the base class; no payload is passed.
     */
    public PresignConstrainedUrlInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
