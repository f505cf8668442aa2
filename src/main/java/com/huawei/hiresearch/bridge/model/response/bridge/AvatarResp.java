/*
 * Fixes the data type of HttpMessageDataResponse to Avatar, so getData returns it without a cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.personal.Avatar;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying Avatar.
 */
public class AvatarResp extends HttpMessageDataResponse<Avatar> {
    /**
     * Keeps the parent defaults: status 200 and success true.
     */
    public AvatarResp() {
    }

    public AvatarResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
