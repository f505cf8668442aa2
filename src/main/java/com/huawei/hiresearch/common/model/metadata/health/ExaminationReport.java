package com.huawei.hiresearch.common.model.metadata.health;

/**
 * A medical examination report, to upload.
 */
public class ExaminationReport {
}
