package com.huawei.hiresearch.sensorprosdk.datatype.spo2;

/**
 * RealTimeSpo2Data
 */
public class RealTimeSpo2Data {
}
