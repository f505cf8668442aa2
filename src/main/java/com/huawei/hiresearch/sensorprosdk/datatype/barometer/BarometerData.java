/*
 * Mutable pair of a long timestamp and an int pressure. The int type means no fractional part is
 * kept, and both fields default to 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.barometer;

/**
 * BarometerData
 */
public class BarometerData {
    private long timeStamp;
    private int pressure;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }
}
