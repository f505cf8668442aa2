/*
 * Fixes the payload type of the generic HttpMessageDataResponse to PersonalInfo, so callers read a
 * typed payload with no cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.personal.PersonalInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying PersonalInfo.
 */
public class PersonalInfoResp extends HttpMessageDataResponse<PersonalInfo> {
    public PersonalInfoResp() {
    }

    /**
     * Forwards only the status fields; no payload is passed.
     */
    public PersonalInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
