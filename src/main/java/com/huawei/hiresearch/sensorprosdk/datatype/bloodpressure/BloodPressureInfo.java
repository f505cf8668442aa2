package com.huawei.hiresearch.sensorprosdk.datatype.bloodpressure;

/**
 * BloodPressureInfo
 */
public class BloodPressureInfo {
}
