/*
 * Holds a timestamp, an int lead and an int array of samples. The array is stored and returned by
 * reference, and an unset instance holds 0, 0 and null.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.ecg;

/**
 * EcgData
 */
public class EcgData {
    private long timeStamp;
    private int lead;
    private int[] ecgData;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    public int[] getEcgData() {
        return ecgData;
    }

    public void setEcgData(int[] ecgData) {
        this.ecgData = ecgData;
    }
}
