/*
 * Pairs a timestamp with an int intensity value. It is stored as given with no range check, and
 * both fields read 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * Intensity
 */
public class Intensity {
    private long timeStamp;
    private int intensity;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
