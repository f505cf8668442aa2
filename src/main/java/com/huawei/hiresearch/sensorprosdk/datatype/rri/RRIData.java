/*
 * Pairs a long timestamp with a single int rri. Values are kept as set and read 0 until a setter
 * is called.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RRIData
 */
public class RRIData {
    private long timeStamp;
    private int rri;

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
}
