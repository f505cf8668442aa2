/*
 * Describes one schedule strategy as plain mutable fields: an id, a request code, a type, the
 * activities it brings up, the times of day, an expiry and an interval. Nothing here checks or
 * parses these values. Each getter returns the stored reference, including the times array itself.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * A schedule strategy: type "0" runs once, "1" repeats at the given times of day every interval.
 */
public class ScheduleStrategyInfo {
    private String strategyId;

    /**
     * A primitive int, so a strategy built without it carries 0.
     */
    private int requestCode;

    private String scheduleType;

    private List<ScheduleActivityInfo> activities;

    /**
     * Returned and stored as the same array object, so changing an element through getTimes
     * changes this strategy.
     */
    private String[] times;

    /**
     * Kept as text, like interval. Any conversion to a date or duration happens outside this
     * class.
     */
    private String expires;

    private String interval;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public List<ScheduleActivityInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ScheduleActivityInfo> activities) {
        this.activities = activities;
    }

    public String[] getTimes() {
        return times;
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
