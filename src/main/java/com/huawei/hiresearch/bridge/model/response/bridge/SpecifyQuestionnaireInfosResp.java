/*
 * Binds the payload to one SpecifyQuestionnaireInfo, the type
 * BridgeServiceApi.getQuestionnaireById emits.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.SpecifyQuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying SpecifyQuestionnaireInfo.
 */
public class SpecifyQuestionnaireInfosResp extends HttpMessageDataResponse<SpecifyQuestionnaireInfo> {
    public SpecifyQuestionnaireInfosResp() {
    }

    /**
     * Takes the reply's status fields only; the payload is not among the arguments.
     */
    public SpecifyQuestionnaireInfosResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
