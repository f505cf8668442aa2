/*
 * Types the payload as PackagingEncrypteInfo, so the packaging result reaches callers without a
 * cast.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;

/**
 * Result of packaging (zipping and encrypting) a file.
 */
public class PackagingEncrypteResp extends HttpMessageDataResponse<PackagingEncrypteInfo> {
    public PackagingEncrypteResp() {
    }

    /**
     * Forwards the status fields to the base; no packaging info is passed.
     */
    public PackagingEncrypteResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
