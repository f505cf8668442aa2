package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Spo2FilterAvgData
 */
public class Spo2FilterAvgData {
}
