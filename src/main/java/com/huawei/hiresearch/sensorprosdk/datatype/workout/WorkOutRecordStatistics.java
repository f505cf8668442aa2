package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * WorkOutRecordStatistics
 */
public class WorkOutRecordStatistics {
    private int[] workout_HrABS_peak;

    public int[] getWorkout_HrABS_peak() {
        return workout_HrABS_peak;
    }

    public void setWorkout_HrABS_peak(int[] workout_HrABS_peak) {
        this.workout_HrABS_peak = workout_HrABS_peak;
    }
}
