/*
 * Mutable pair of a long timestamp and an int respiration rate. Both start at 0 and are set
 * independently with no checks.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.Respiration;

/**
 * RespirationData
 */
public class RespirationData {
    private long timeStamp;
    private int respirationRate;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }
}
