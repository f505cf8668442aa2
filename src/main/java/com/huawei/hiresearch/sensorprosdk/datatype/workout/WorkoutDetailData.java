/*
 * One timestamped sample holding a long timestamp and an int hr value; both start at 0 and are set
 * without checks.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * WorkoutDetailData
 */
public class WorkoutDetailData {
    private long timeStamp;
    private int hr;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }
}
