/*
 * Holds minimum, maximum and average heart rate as ints, plus a WorkOutRecordStatistics reference.
 * The ints are not checked against each other, so keeping min <= avg <= max is up to whoever sets
 * them. The statistics reference is null until set and is returned as stored, so edits made
 * through the getter change this summary.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * SingleWorkoutSum
 */
public class SingleWorkoutSum {
    private int minHeartRate;
    private int maxHeartRate;
    private int avgHeartRate;
    private WorkOutRecordStatistics recordStatistics;

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public WorkOutRecordStatistics getRecordStatistics() {
        return recordStatistics;
    }

    public void setRecordStatistics(WorkOutRecordStatistics recordStatistics) {
        this.recordStatistics = recordStatistics;
    }
}
