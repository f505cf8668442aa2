/*
 * One timed sleep status from the algorithm; SleepConvertUtils copies its time and status
 * unchanged into a SleepStatusPoint.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * SleepAlgSampleData
 */
public class SleepAlgSampleData {
    private long time;
    private int status;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
