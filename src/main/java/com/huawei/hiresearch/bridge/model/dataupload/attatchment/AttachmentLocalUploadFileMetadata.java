package com.huawei.hiresearch.bridge.model.dataupload.attatchment;

import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

/**
 * A packaged attachment file and the metadata field it belongs to.
 */
public class AttachmentLocalUploadFileMetadata extends LocalUploadFileMetadata {
    private String fieldName;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
