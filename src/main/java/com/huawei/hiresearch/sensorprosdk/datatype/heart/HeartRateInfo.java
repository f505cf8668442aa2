/*
 * Pairs a long timestamp with an int heartRate. Both are stored unchecked and read 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.heart;

/**
 * HeartRateInfo
 */
public class HeartRateInfo {
    private long timeStamp;
    private int heartRate;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
