/*
 * Types the base reply's payload as ScheduleStrategyInfos, the type
 * BridgeServiceApi.getScheduleStrategyByProjectId emits.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfos;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying ScheduleStrategyInfos.
 */
public class ScheduleStrategyResp extends HttpMessageDataResponse<ScheduleStrategyInfos> {
    public ScheduleStrategyResp() {
    }

    /**
     * Forwards the four status fields to the base class and passes no payload.
     */
    public ScheduleStrategyResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
