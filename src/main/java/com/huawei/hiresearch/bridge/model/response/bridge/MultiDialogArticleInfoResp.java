/*
 * Fixes the data type of HttpMessageDataResponse to DialogArticleInfo, so getData returns the
 * dialog articles without a cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.DialogArticleInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying DialogArticleInfo.
 */
public class MultiDialogArticleInfoResp extends HttpMessageDataResponse<DialogArticleInfo> {
    /**
     * Keeps the parent defaults: status 200 and success true. The data stays null until setData.
     */
    public MultiDialogArticleInfoResp() {
    }

    public MultiDialogArticleInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
