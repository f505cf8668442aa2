package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RealTimeRriData
 */
public class RealTimeRriData {
}
