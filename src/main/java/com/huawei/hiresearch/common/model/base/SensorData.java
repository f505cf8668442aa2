package com.huawei.hiresearch.common.model.base;

/**
 * Data measured by a sensor, to upload.
 */
public class SensorData {
}
