package com.huawei.hiresearch.sensorprosdk.datatype.gps;

/**
 * GpsData
 */
public class GpsData {
}
