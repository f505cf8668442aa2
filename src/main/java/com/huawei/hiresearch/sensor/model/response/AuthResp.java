/*
 * Response that carries an AuthList as its data.
 */
package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.auth.AuthList;

/**
 * 授权查询结果
 */
public class AuthResp extends MessageDataResponse<AuthList> {
    /**
     * Sets code, message and success through the parent constructor, then attaches authList as the
     * response data.
     */
    public AuthResp(AuthList authList, String code, String message, boolean success) {
        super(code, message, success);
        setData(authList);
    }
}
