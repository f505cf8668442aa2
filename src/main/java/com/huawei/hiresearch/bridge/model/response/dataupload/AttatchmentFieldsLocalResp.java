/*
 * Types the payload as a List of AttatchmentFieldLocalInfo, the list form of the payload
 * AttatchmentFieldLocalResp holds singly.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;

import java.util.List;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Result of uploading the attachment fields of a record.
 */
public class AttatchmentFieldsLocalResp extends HttpMessageDataResponse<List<AttatchmentFieldLocalInfo>> {
    public AttatchmentFieldsLocalResp() {
    }

    /**
     * Forwards the status fields to the base; no list is passed.
     */
    public AttatchmentFieldsLocalResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
