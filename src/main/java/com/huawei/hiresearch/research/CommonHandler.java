/*
 * Handles alarm callbacks from the schedule. exeTask fetches each activity's resource through the
 * default ResearchManager's schedule provider and subscribes, checking each response and logging
 * any error. futureTask only logs. logError gives other classes the same error logging.
 */
package com.huawei.hiresearch.research;

import com.huawei.hiresearch.bridge.model.bridge.ScheduleActivityInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;
import com.huawei.hiresearch.bridge.model.schedule.Task;
import com.huawei.hiresearch.bridge.schedule.TimeHandler;
import com.huawei.hiresearch.common.log.Logger;

import java.util.Objects;

import io.reactivex.Observable;

/**
 * 闹钟回调处理类，各项目可以参考
 */
public class CommonHandler implements TimeHandler {
    public static final String TAG = "CommonHandler";

    private static void requireSuccess(HttpMessageDataResponse obj) {
        // Only checks that the response carries a success flag
        Objects.requireNonNull(obj.getSuccess());
    }

    private static void logExeTaskError(Throwable error) {
        Logger.e(TAG, "exeTask", "error", error);
    }

    /**
     * Logs a failed task (the error step of exeTask, for callers outside this class).
     */
    public static void logError(Throwable error) {
        logExeTaskError(error);
    }

    @Override
    public void exeTask(Task task) {
        Logger.d(TAG, "exeTask", "exe task, task resources is" + task.getActivities());
        if (task.getActivities() != null) {
            for (ScheduleActivityInfo info : task.getActivities()) {
                // ResearchManager.getInstance() needs init to have run. The provider may return
                // null, and then that activity is skipped.
                Observable resByTypeAndId = ResearchManager.getInstance().getScheduleProvider()
                        .getResByTypeAndId(info.getResourceType(), info.getResourceId());
                if (resByTypeAndId != null) {
                    // If requireSuccess throws on a missing flag, RxJava's lambda subscriber hands
                    // the exception to the error consumer, so it is logged as well.
                    resByTypeAndId.subscribe(response -> requireSuccess((HttpMessageDataResponse) response),
                            error -> logExeTaskError((Throwable) error));
                }
            }
        }
    }

    @Override
    public void futureTask(Task task) {
        Logger.d(TAG, "futureTask", "future task, task resources is" + task.getActivities());
        // 展示层的处理
    }
}
