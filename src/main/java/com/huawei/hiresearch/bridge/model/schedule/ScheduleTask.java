/*
 * Holds one schedule entry as a mutable window that TimeTask.dispatch reads and shifts forward by
 * its interval; the window is half-open, so the task counts as due while startTime <= now <
 * endTime.
 */
package com.huawei.hiresearch.bridge.model.schedule;

/**
 * A task with its time window (epoch ms) and repeat interval (ms, 0 when it runs once).
 */
public class ScheduleTask extends Task {
    private String taskType;

    private long startTime;

    private long endTime;

    /**
     * Above 0, dispatch moves both ends forward by this amount; at 0 or below the window never
     * moves.
     */
    private long interval;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
