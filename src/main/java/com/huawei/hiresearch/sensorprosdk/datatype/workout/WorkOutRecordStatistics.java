/*
 * Mutable summary for one workout record, linked to it by workout_record_id, holding calories,
 * distance and an int array; setters store values without checks.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * WorkOutRecordStatistics
 */
public class WorkOutRecordStatistics {
    private int workout_record_id;
    private int calories;
    private int distance;
    /**
     * The setter keeps the caller's array reference and the getter hands back that same array, so
     * changes made through either side are visible to both; it is null until set.
     */
    private int[] workout_HrABS_peak;

    public int getWorkout_record_id() {
        return workout_record_id;
    }

    public void setWorkout_record_id(int workout_record_id) {
        this.workout_record_id = workout_record_id;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int[] getWorkout_HrABS_peak() {
        return workout_HrABS_peak;
    }

    public void setWorkout_HrABS_peak(int[] workout_HrABS_peak) {
        this.workout_HrABS_peak = workout_HrABS_peak;
    }
}
