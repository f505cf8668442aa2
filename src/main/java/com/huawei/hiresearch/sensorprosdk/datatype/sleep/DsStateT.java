/*
 * Pairs a timestamp with an int state code, and toString prints both.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.sleep;

/**
 * DsStateT
 */
public class DsStateT {
    private long timeStamp;
    private int state;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * For timeStamp 500 and state 2, this returns DsStateT{timeStamp=500, state=2}.
     */
    @Override
    public String toString() {
        return "DsStateT{timeStamp=" + timeStamp + ", state=" + state + "}";
    }
}
