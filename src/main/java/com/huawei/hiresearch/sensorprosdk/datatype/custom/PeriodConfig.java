/*
 * Holds two ints, collectPeriodTime and waitTime, that its subclasses inherit. The setters store
 * any value, including zero or negatives, without checks, and both fields read 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * PeriodConfig
 */
public class PeriodConfig {
    private int collectPeriodTime;
    private int waitTime;

    public int getCollectPeriodTime() {
        return collectPeriodTime;
    }

    public void setCollectPeriodTime(int collectPeriodTime) {
        this.collectPeriodTime = collectPeriodTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
