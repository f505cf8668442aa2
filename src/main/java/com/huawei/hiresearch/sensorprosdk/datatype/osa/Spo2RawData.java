package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Spo2RawData
 */
public class Spo2RawData {
}
