/*
 * Types the payload as a whole List of InformedConsent, so one reply carries every consent entry
 * at once.
 */
package com.huawei.hiresearch.bridge.model.response.consent;

import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;
import java.util.List;

/**
 * Reply of the research cloud carrying List<InformedConsent>.
 */
public class InformedConsentResp extends HttpMessageDataResponse<List<InformedConsent>> {
    public InformedConsentResp() {
    }

    /**
     * Forwards the status fields to the base; no list is passed.
     */
    public InformedConsentResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
