package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * PPGPeriodConfig
 */
public class PPGPeriodConfig extends PeriodConfig {
}
