/*
 * Pairs a long timestamp with one int spo2 reading. It has the same two fields as
 * Spo2RawFeatureData but is a separate type.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Spo2RawData
 */
public class Spo2RawData {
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
