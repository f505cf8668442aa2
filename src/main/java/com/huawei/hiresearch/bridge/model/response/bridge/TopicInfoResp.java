/*
 * Types the base reply's payload as TopicInfo, the type returned by all three topic methods of
 * BridgeServiceApi.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.TopicInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying TopicInfo.
 */
public class TopicInfoResp extends HttpMessageDataResponse<TopicInfo> {
    public TopicInfoResp() {
    }

    /**
     * Forwards status fields only; there is no payload argument.
     */
    public TopicInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
