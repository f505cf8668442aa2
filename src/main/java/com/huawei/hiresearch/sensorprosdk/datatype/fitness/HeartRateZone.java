package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * HeartRateZone
 */
public class HeartRateZone {
}
