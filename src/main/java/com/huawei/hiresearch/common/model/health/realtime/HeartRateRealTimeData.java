/*
 * Holds one real-time heart rate sample: the time it was taken as a long and the rate as an int,
 * both zero until set.
 */
package com.huawei.hiresearch.common.model.health.realtime;

/**
 * Real-time heart rate reading
 */
public class HeartRateRealTimeData {
    private long time;
    private int heartRate;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
