package com.huawei.hiresearch.sensorprosdk.datatype.heart;

/**
 * HeartRateInfo
 */
public class HeartRateInfo {
}
