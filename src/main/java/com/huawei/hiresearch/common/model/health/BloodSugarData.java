/*
 * Holds one blood sugar reading as a mutable bean: start and end times as longs and the level as a
 * double in mmol/L. Any field that is never set reads as zero.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: blood sugar, mmol/L
 */
public class BloodSugarData {
    private long startTime;
    private long endTime;
    private double level;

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

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }
}
