package com.huawei.hiresearch.sensorprosdk.datatype.barometer;

/**
 * BarometerData
 */
public class BarometerData {
}
