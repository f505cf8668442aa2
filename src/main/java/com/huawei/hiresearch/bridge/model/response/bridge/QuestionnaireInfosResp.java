/*
 * Types the base reply's payload as QuestionnaireInfos, the type
 * BridgeServiceApi.getQuestionnaires also emits.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying QuestionnaireInfos.
 */
public class QuestionnaireInfosResp extends HttpMessageDataResponse<QuestionnaireInfos> {
    public QuestionnaireInfosResp() {
    }

    /**
     * Status code, code, message and success go to the base; no payload is given.
     */
    public QuestionnaireInfosResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
