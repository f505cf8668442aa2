/*
 * Pairs one timestamp with an int array of rri values held by reference. The array is null until
 * set and may be any length.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RealTimeRriData
 */
public class RealTimeRriData {
    private long timeStamp;
    private int[] rriData;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int[] getRriData() {
        return rriData;
    }

    public void setRriData(int[] rriData) {
        this.rriData = rriData;
    }
}
