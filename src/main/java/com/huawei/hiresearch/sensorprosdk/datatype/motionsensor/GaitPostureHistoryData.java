/*
 * Holds one timestamped gait sample with an int cadence and an int strideLength. Both are whole
 * numbers, so a fractional stride must be rounded before it is set, and an unset sample reads 0
 * throughout.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.motionsensor;

/**
 * GaitPostureHistoryData
 */
public class GaitPostureHistoryData {
    private long timeStamp;
    private int cadence;
    private int strideLength;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public int getStrideLength() {
        return strideLength;
    }

    public void setStrideLength(int strideLength) {
        this.strideLength = strideLength;
    }
}
