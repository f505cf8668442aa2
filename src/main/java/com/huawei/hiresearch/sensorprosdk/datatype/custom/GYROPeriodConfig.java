package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * GYROPeriodConfig
 */
public class GYROPeriodConfig extends PeriodConfig {
}
