/*
 * Holds one timestamped summary with average, minimum and maximum SpO2 as ints. Nothing here
 * enforces minSpo2 <= avgSpo2 <= maxSpo2, so each field holds whatever was set. An unset record
 * reads 0 for all three.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Spo2FilterAvgData
 */
public class Spo2FilterAvgData {
    private long timeStamp;
    private int avgSpo2;
    private int minSpo2;
    private int maxSpo2;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public int getMinSpo2() {
        return minSpo2;
    }

    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public int getMaxSpo2() {
        return maxSpo2;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.maxSpo2 = maxSpo2;
    }
}
