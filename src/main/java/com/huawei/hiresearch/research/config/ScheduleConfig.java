package com.huawei.hiresearch.research.config;

import com.huawei.hiresearch.bridge.schedule.TimeHandler;

/**
 * Configuration of the schedules of one project: the handler their tasks are given to.
 */
public class ScheduleConfig {
    private final String projectCode;

    private final TimeHandler timeHandler;

    public ScheduleConfig(String projectCode, TimeHandler timeHandler) {
        this.projectCode = projectCode;
        this.timeHandler = timeHandler;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public TimeHandler getTimeHandler() {
        return timeHandler;
    }
}
