/*
 * Holds real-time RR intervals in milliseconds, taken at one time.
 */
package com.huawei.hiresearch.common.model.health.realtime;

/**
 * Real-time RR intervals, in milliseconds
 */
public class RRIRealTimeData {
    private long time;
    /**
     * Null until setRri is called. The setter and getter pass the same array reference through.
     */
    private int[] rri;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int[] getRri() {
        return rri;
    }

    public void setRri(int[] rri) {
        this.rri = rri;
    }
}
