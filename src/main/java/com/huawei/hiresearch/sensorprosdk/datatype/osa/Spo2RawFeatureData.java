package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Spo2RawFeatureData
 */
public class Spo2RawFeatureData {
}
