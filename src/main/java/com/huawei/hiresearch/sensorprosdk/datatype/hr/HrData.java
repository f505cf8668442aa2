/*
 * Holds one heart rate value and its long stamp, and toString prints both.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.hr;

/**
 * HrData
 */
public class HrData {
    private int hrValue;
    private long dataStamp;

    public int getHrValue() {
        return hrValue;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    public long getDataStamp() {
        return dataStamp;
    }

    public void setDataStamp(long dataStamp) {
        this.dataStamp = dataStamp;
    }

    /**
     * For hrValue 72 and dataStamp 1000, this returns HrData{hrValue=72, dataStamp=1000}.
     */
    @Override
    public String toString() {
        return "HrData{hrValue=" + hrValue + ", dataStamp=" + dataStamp + "}";
    }
}
