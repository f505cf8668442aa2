/*
 * Fixes the data type of HttpMessageDataResponse to ArticleInfos, so getData returns it without a
 * cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying ArticleInfos.
 */
public class ArticleInfoResp extends HttpMessageDataResponse<ArticleInfos> {
    /**
     * Keeps the parent defaults: status 200 and success true.
     */
    public ArticleInfoResp() {
    }

    public ArticleInfoResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
