/*
 * Holds two ints, maxHeartRate and restHeartRate. Nothing checks that the first exceeds the
 * second, and both read 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * HeartRateZone
 */
public class HeartRateZone {
    private int maxHeartRate;
    private int restHeartRate;

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getRestHeartRate() {
        return restHeartRate;
    }

    public void setRestHeartRate(int restHeartRate) {
        this.restHeartRate = restHeartRate;
    }
}
