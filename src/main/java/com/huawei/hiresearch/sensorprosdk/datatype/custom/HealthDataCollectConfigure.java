/*
 * Adds two settings to the inherited collect settings: a saveInWear flag and an int
 * rriCollectPeriod. Both are stored unchecked, and an unset instance holds false and 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * HealthDataCollectConfigure
 */
public class HealthDataCollectConfigure extends DataCollectConfigure {
    private boolean saveInWear;
    private int rriCollectPeriod;

    public boolean isSaveInWear() {
        return saveInWear;
    }

    public void setSaveInWear(boolean saveInWear) {
        this.saveInWear = saveInWear;
    }

    public int getRriCollectPeriod() {
        return rriCollectPeriod;
    }

    public void setRriCollectPeriod(int rriCollectPeriod) {
        this.rriCollectPeriod = rriCollectPeriod;
    }
}
