package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * Intensity
 */
public class Intensity {
}
