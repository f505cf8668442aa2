package com.huawei.hiresearch.sensorprosdk.datatype.battery;

/**
 * BatteryInfo
 */
public class BatteryInfo {
}
