package com.huawei.hiresearch.sensorprosdk.datatype.motionsensor;

/**
 * GaitPostureHistoryData
 */
public class GaitPostureHistoryData {
}
