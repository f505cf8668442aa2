package com.huawei.hiresearch.sensorprosdk.datatype.aragorn;

/**
 * TemperatureData
 */
public class TemperatureData {
}
