/*
 * Holds one blood pressure reading as a mutable bean: start and end times as longs, plus systolic,
 * diastolic and pulse as ints. The setters do no checks, so any field that is never set reads as
 * zero.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: blood pressure
 */
public class BloodPressureData {
    /**
     * The start and end times are not compared, so nothing here stops endTime from coming before
     * startTime.
     */
    private long startTime;
    private long endTime;
    private int systolic;
    private int diastolic;
    private int pulse;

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

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }
}
