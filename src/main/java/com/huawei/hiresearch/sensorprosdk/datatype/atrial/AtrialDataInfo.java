/*
 * Mutable record of a long timestamp, an int type and an int heart rate, all 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * AtrialDataInfo
 */
public class AtrialDataInfo {
    private long timeStamp;
    /**
     * Any int is accepted, and this class attaches no meaning to it.
     */
    private int type;
    private int heartRate;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
