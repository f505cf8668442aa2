package com.huawei.hiresearch.bridge.model.schedule;

import com.huawei.hiresearch.bridge.model.bridge.ScheduleActivityInfo;
import java.util.List;

/**
 * A task of a schedule: the activities it brings up.
 */
public class Task {
    private List<ScheduleActivityInfo> activities;

    public List<ScheduleActivityInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ScheduleActivityInfo> activities) {
        this.activities = activities;
    }
}
