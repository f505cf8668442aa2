/*
 * Extends the base research metadata with a report file path, a report type and an object key. A
 * report also carries the inherited metadata name, version, module and attachments.
 */
package com.huawei.hiresearch.common.model.metadata.health;

import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

/**
 * A medical examination report, to upload: the report file and its fields.
 */
public class ExaminationReport extends HiResearchBaseMetadata {
    private String reportFilePath;

    private String reportType;

    /**
     * Declared on the report itself, separate from the object keys held in the inherited
     * attachments list.
     */
    private String objectKey;

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
