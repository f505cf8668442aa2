/*
 * Fixes the data type of HttpMessageDataResponse to UserSessionInfo, so getData returns it without
 * a cast.
 */
package com.huawei.hiresearch.bridge.model.response.authentication;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying UserSessionInfo.
 */
public class UserSessionResp extends HttpMessageDataResponse<UserSessionInfo> {
    public UserSessionResp() {
    }

    /**
     * Passes everything through to the parent. The data is set afterwards through setData.
     */
    public UserSessionResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
