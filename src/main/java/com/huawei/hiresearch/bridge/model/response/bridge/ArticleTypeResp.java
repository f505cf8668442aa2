/*
 * Fixes the data type of HttpMessageDataResponse to ArticleTypesRet, so getData returns it without
 * a cast.
 */
package com.huawei.hiresearch.bridge.model.response.bridge;

import com.huawei.hiresearch.bridge.model.bridge.ArticleTypesRet;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Reply of the research cloud carrying ArticleTypesRet.
 */
public class ArticleTypeResp extends HttpMessageDataResponse<ArticleTypesRet> {
    /**
     * Keeps the parent defaults: status 200 and success true.
     */
    public ArticleTypeResp() {
    }

    public ArticleTypeResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
