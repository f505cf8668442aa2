/*
 * Mutable holder for one workout record: an integer id, an index count, start and end times as
 * longs, and a sport type code. Each setter stores its argument as given and each getter returns
 * it, so every field reads 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * WorkOutRecord
 */
public class WorkOutRecord {
    private int workout_record_id;
    private int workout_index_count;
    /**
     * Nothing here ties startTime to endTime; any pair of values is accepted, so callers keep
     * their order themselves.
     */
    private long startTime;
    private long endTime;
    private int sportType;

    public int getWorkout_record_id() {
        return workout_record_id;
    }

    public void setWorkout_record_id(int workout_record_id) {
        this.workout_record_id = workout_record_id;
    }

    public int getWorkout_index_count() {
        return workout_index_count;
    }

    public void setWorkout_index_count(int workout_index_count) {
        this.workout_index_count = workout_index_count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
