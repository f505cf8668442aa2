package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * RealTimeWorkoutData
 */
public class RealTimeWorkoutData {
}
