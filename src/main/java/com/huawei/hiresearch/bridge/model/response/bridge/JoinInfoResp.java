/*
 * Fixes the data type of HttpMessageDataResponse to JoinInfo, so getData returns it without a
 * cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.JoinInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying JoinInfo.
 */
public class JoinInfoResp extends HttpMessageDataResponse<JoinInfo> {
    /**
     * Keeps the parent defaults: status 200 and success true.
     */
    public JoinInfoResp() {
    }

    public JoinInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
