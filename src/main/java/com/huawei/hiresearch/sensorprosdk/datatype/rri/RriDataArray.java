/*
 * Holds one timestamped rri value with an int sqi beside it, both single ints rather than arrays.
 * Every field reads 0 until set, and nothing is range-checked.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RriDataArray
 */
public class RriDataArray {
    private long timeStamp;
    private int rri;
    private int sqi;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRri() {
        return rri;
    }

    public void setRri(int rri) {
        this.rri = rri;
    }

    public int getSqi() {
        return sqi;
    }

    public void setSqi(int sqi) {
        this.sqi = sqi;
    }
}
