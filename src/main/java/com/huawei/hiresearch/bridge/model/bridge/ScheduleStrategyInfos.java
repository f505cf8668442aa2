/*
 * Pairs a total count with a list of ScheduleStrategyInfo entries for a study.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * The schedule strategies of a study.
 */
public class ScheduleStrategyInfos {
    /**
     * Set on its own, so it is not computed from scheduleStrategyList.size() and may differ from
     * it.
     */
    private int total;

    private List<ScheduleStrategyInfo> scheduleStrategyList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ScheduleStrategyInfo> getScheduleStrategyList() {
        return scheduleStrategyList;
    }

    public void setScheduleStrategyList(List<ScheduleStrategyInfo> scheduleStrategyList) {
        this.scheduleStrategyList = scheduleStrategyList;
    }
}
