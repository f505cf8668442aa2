/*
 * Pairs a long timestamp with a List of Double samples. The setter keeps the caller's list and the
 * getter returns that same list, which stays null until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.ecg;

import java.util.List;

/**
 * ActiveAtrialEcgInfo
 */
public class ActiveAtrialEcgInfo {
    private long ecgTimeStamp;
    private List<Double> ecgData;

    public long getEcgTimeStamp() {
        return ecgTimeStamp;
    }

    public void setEcgTimeStamp(long ecgTimeStamp) {
        this.ecgTimeStamp = ecgTimeStamp;
    }

    public List<Double> getEcgData() {
        return ecgData;
    }

    public void setEcgData(List<Double> ecgData) {
        this.ecgData = ecgData;
    }
}
