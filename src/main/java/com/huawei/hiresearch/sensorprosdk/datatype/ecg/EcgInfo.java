/*
 * Pairs a long timestamp with an int sample array. The array is kept by reference, so caller and
 * object share it, and it is null until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.ecg;

/**
 * EcgInfo
 */
public class EcgInfo {
    private long ecgTimeStamp;
    private int[] ecgData;

    public long getEcgTimeStamp() {
        return ecgTimeStamp;
    }

    public void setEcgTimeStamp(long ecgTimeStamp) {
        this.ecgTimeStamp = ecgTimeStamp;
    }

    public int[] getEcgData() {
        return ecgData;
    }

    public void setEcgData(int[] ecgData) {
        this.ecgData = ecgData;
    }
}
