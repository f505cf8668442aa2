/*
 * Mutable reading of a long timestamp plus int systolic, diastolic and pulse values. The setters
 * accept any int, so nothing here enforces positive values or systolic above diastolic. All fields
 * are 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.bloodpressure;

/**
 * BloodPressureInfo
 */
public class BloodPressureInfo {
    private long timeStamp;
    private int systolic;
    private int diastolic;
    private int pulse;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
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
