/*
 * Mutable pair of a long timestamp and a float temperature, set through plain setters without
 * checks. Both default to 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.aragorn;

/**
 * TemperatureData
 */
public class TemperatureData {
    private long timeStamp;
    private float temperature;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
