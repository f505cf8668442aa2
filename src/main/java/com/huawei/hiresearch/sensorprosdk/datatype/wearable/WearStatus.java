/*
 * Pairs a timestamp with an int status code. Any int is accepted, and an unset instance reads 0
 * for both fields.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.wearable;

/**
 * WearStatus
 */
public class WearStatus {
    private long timeStamp;
    private int status;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
