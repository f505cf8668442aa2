package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * ACCPeriodConfig
 */
public class ACCPeriodConfig extends PeriodConfig {
}
