/*
 * Holds one running-posture record over a time span as a mutable bean. Ground contact time is in
 * ms, cadence in steps per minute and stride length in cm, all ints.
 */
package com.huawei.hiresearch.common.model.sport;

/**
 * Running posture: ground contact in ms, cadence in steps/min, stride in cm
 */
public class RunPostureData {
    private long startTime;
    private long endTime;
    /**
     * All three measures are whole numbers, so fractional source values must be rounded or cut
     * before they are set. No range is checked.
     */
    private int groundContactTime;
    private int cadence;
    private int strideLength;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getGroundContactTime() {
        return groundContactTime;
    }

    public void setGroundContactTime(int groundContactTime) {
        this.groundContactTime = groundContactTime;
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
