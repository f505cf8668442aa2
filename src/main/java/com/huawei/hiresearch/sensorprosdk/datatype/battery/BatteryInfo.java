/*
 * Mutable pair of a long timestamp and an int level. The setter accepts any int, with no range
 * enforced, and both fields default to 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.battery;

/**
 * BatteryInfo
 */
public class BatteryInfo {
    private long timeStamp;
    private int level;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
