/*
 * Holds a long timestamp and an int array of PPG values. The array reference is stored and
 * returned as is, so later edits to it change this object's contents.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * PPGSamplePointClone
 */
public class PPGSamplePointClone {
    private long timeStamp;
    private int[] ppgValues;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int[] getPpgValues() {
        return ppgValues;
    }

    public void setPpgValues(int[] ppgValues) {
        this.ppgValues = ppgValues;
    }
}
