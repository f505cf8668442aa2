package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * TodayMotionDataArray
 */
public class TodayMotionDataArray {
}
