package com.huawei.hiresearch.bridge.schedule;

import com.huawei.hiresearch.bridge.model.schedule.Task;

/**
 * Handles the tasks of a schedule: exeTask when a task is due, futureTask for one still to come.
 */
public interface TimeHandler {
    void exeTask(Task task);

    void futureTask(Task task);
}
