/*
 * Pairs one AtrialResultInfo with a long start timestamp. The info is null and the timestamp 0
 * until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * AtrialResult
 */
public class AtrialResult {
    private AtrialResultInfo atrialData;
    private long startTimeStamp;

    public AtrialResultInfo getAtrialData() {
        return atrialData;
    }

    public void setAtrialData(AtrialResultInfo atrialData) {
        this.atrialData = atrialData;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
