/*
 * Pairs a long timestamp with one int spo2 value, stored unchecked and 0 until set. It has the
 * same shape as the osa Spo2 types but is a separate type.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.spo2;

/**
 * RealTimeSpo2Data
 */
public class RealTimeSpo2Data {
    private long timeStamp;
    private int spo2;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }
}
