package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * WorkoutDetailData
 */
public class WorkoutDetailData {
    private int hr;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }
}
