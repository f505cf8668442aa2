/*
 * Mutable pair of a long timestamp and an int decibel value. Both are 0 until set, with no range
 * checks.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.audio;

/**
 * AudioData
 */
public class AudioData {
    private long timeStamp;
    private int decibel;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getDecibel() {
        return decibel;
    }

    public void setDecibel(int decibel) {
        this.decibel = decibel;
    }
}
