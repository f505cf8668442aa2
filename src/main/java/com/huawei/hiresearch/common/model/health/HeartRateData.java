/*
 * Holds one heart rate reading over a time span as a mutable bean. The start and end times are
 * longs and the rate is an int, each zero until set.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: heart rate
 */
public class HeartRateData {
    private long startTime;
    private long endTime;
    private int heartRate;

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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
