package com.study.heart.model.bean;

/**
 * Stand-in for the proprietary algorithm library's PeriodPpgRstBean (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class PeriodPpgRstBean {
    public HeartRateAlgResultBeanTest HeartRateAlgResultBean;
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
