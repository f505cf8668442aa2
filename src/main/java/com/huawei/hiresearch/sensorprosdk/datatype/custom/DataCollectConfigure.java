/*
 * Selects which measurements to collect through RRI, heart-rate and SpO2 switches, plus a long
 * measure timeout. All switches default to false and the timeout to 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * DataCollectConfigure
 */
public class DataCollectConfigure {
    private boolean rriSwitch;
    private boolean hrSwitch;
    private boolean spo2Swich;
    /**
     * No unit or range is fixed by this class, and 0 is stored like any other value.
     */
    private long measureTimeOut;

    public boolean isRriSwitch() {
        return rriSwitch;
    }

    public void setRriSwitch(boolean rriSwitch) {
        this.rriSwitch = rriSwitch;
    }

    public boolean isHrSwitch() {
        return hrSwitch;
    }

    public void setHrSwitch(boolean hrSwitch) {
        this.hrSwitch = hrSwitch;
    }

    public boolean isSpo2Swich() {
        return spo2Swich;
    }

    public void setSpo2Swich(boolean spo2Swich) {
        this.spo2Swich = spo2Swich;
    }

    public long getMeasureTimeOut() {
        return measureTimeOut;
    }

    public void setMeasureTimeOut(long measureTimeOut) {
        this.measureTimeOut = measureTimeOut;
    }
}
