/*
 * Types the payload as LocalUploadFileMetadata, the type DataUploadServiceApi.assume takes as its
 * request body.
 */
package com.huawei.hiresearch.bridge.model.response.dataupload;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

/**
 * Reply of the research cloud carrying LocalUploadFileMetadata.
 */
public class UploadFileResp extends HttpMessageDataResponse<LocalUploadFileMetadata> {
    public UploadFileResp() {
    }

    /**
     * Forwards the status fields only; no metadata is passed.
     */
    public UploadFileResp(int statusCode, String code, String message, Boolean success) {
        super(statusCode, code, message, success);
    }
}
