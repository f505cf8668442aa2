package com.huawei.hiresearch.common.model.metadata;

/**
 * An attachment of a metadata record: the field it fills, the local file, and the object key once uploaded.
 */
public class AttatchmentFieldLocalInfo {
    private String fieldName;

    private String filePath;

    private String objectKey;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
