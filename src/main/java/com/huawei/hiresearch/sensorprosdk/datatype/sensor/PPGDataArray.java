/*
 * Pairs one timestamp with a long array of samples. The array is kept by reference, so changes
 * through either holder show in both, and it is null until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.sensor;

/**
 * PPGDataArray
 */
public class PPGDataArray {
    private long timeStamp;
    private long[] ppgG1Values;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long[] getPpgG1Values() {
        return ppgG1Values;
    }

    public void setPpgG1Values(long[] ppgG1Values) {
        this.ppgG1Values = ppgG1Values;
    }
}
