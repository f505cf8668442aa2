/*
 * Runs one strategy's tasks on Android alarms: startLooperTask registers a receiver for the
 * strategy id action, and each alarm runs dispatch, which hands tasks to the handlers, shifts
 * repeating windows and arms the next alarm, until stopLooper; onColse unregisters the receiver.
 * The tasks list is shared, guarded by the object lock in setTasks, dispatch and setAlarm.
 */
package com.huawei.hiresearch.bridge.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.huawei.hiresearch.bridge.model.schedule.ScheduleTask;
import com.huawei.hiresearch.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm of one schedule strategy. A once task hands its tasks to the handlers at start; a
 * looper task hands each task whose window holds the current time to exeTask (then moves it on by
 * its interval), each later one to futureTask, and sets an alarm (action = strategy id) for the
 * earliest start to come.
 */
public class TimeTask {
    public static final String TAG = "TimeTask";

    private Context mContext;

    private final String strategyId;

    /**
     * Request code of the PendingIntent; with the same action it makes stopLooper's cancel match
     * the alarm that was set.
     */
    private final int requestCode;

    private final String taskType;

    private final List<TimeHandler> handlers = new ArrayList<>();

    /**
     * Kept as given, not copied; dispatch moves the tasks' times in place.
     */
    private List<ScheduleTask> tasks = new ArrayList<>();

    private BroadcastReceiver receiver;

    private boolean looping;

    public TimeTask(Context context, String strategyId, int requestCode, String scheduleType) {
        this.mContext = context;
        this.strategyId = strategyId;
        this.requestCode = requestCode;
        this.taskType = scheduleType;
    }

    public void addHandler(TimeHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public synchronized void setTasks(List<ScheduleTask> tasks) {
        this.tasks = tasks;
    }

    public String getTaskType() {
        return taskType;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void startOnceTask() {
        for (ScheduleTask task : tasks) {
            for (TimeHandler handler : handlers) {
                handler.exeTask(task);
            }
        }
    }

    /**
     * Starts the loop; with runNow the due tasks are handled at once, else at the first alarm.
     */
    public void startLooperTask(boolean runNow) {
        looping = true;
        // Registered once; a later startLooperTask, e.g. after stopLooper, reuses it and only
        // re-arms.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (looping) {
                        dispatch(System.currentTimeMillis());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(strategyId);
            // The exported flag exists from API 33; not exported keeps other apps' broadcasts out
            // while the app's own alarm still arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, filter);
            }
        }
        if (runNow) {
            dispatch(System.currentTimeMillis());
        } else {
            // Only starts after now are armed, so a window already open waits for a later alarm of
            // another task.
            setAlarm(System.currentTimeMillis());
        }
    }

    /**
     * Handler calls run under the object lock; each pass ends by re-arming, since an alarm from
     * set() fires once.
     */
    private synchronized void dispatch(long now) {
        for (ScheduleTask task : tasks) {
            // Catch-up: start 1000, end 1500, interval 1000, now 3200 moves the window to
            // 2000/2500, then 3000/3500, which is due.
            while (task.getInterval() > 0 && task.getEndTime() <= now) {
                task.setStartTime(task.getStartTime() + task.getInterval());
                task.setEndTime(task.getEndTime() + task.getInterval());
            }
            // Half-open window: a task ending exactly at now is not due; a past one with interval
            // 0 gets no call.
            if (task.getStartTime() <= now && now < task.getEndTime()) {
                for (TimeHandler handler : handlers) {
                    handler.exeTask(task);
                }
                // Moving on at once makes the next run's start the one setAlarm arms, e.g.
                // 4000/4500 above, and keeps one run from being handled twice.
                if (task.getInterval() > 0) {
                    task.setStartTime(task.getStartTime() + task.getInterval());
                    task.setEndTime(task.getEndTime() + task.getInterval());
                }
            } else if (task.getStartTime() > now) {
                for (TimeHandler handler : handlers) {
                    handler.futureTask(task);
                }
            }
        }
        setAlarm(now);
    }

    private synchronized void setAlarm(long now) {
        // Earliest start strictly after now: starts 900, 4000 and 2500 with now 1000 give 2500.
        long next = Long.MAX_VALUE;
        for (ScheduleTask task : tasks) {
            if (task.getStartTime() > now && task.getStartTime() < next) {
                next = task.getStartTime();
            }
        }
        if (next == Long.MAX_VALUE || mContext == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; an alarm with an equal
        // PendingIntent is replaced.
        alarmManager.set(AlarmManager.RTC_WAKEUP, next, getPendingIntent());
        Logger.d(TAG, "setAlarm", strategyId + " next at " + next);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent();
        intent.setAction(strategyId);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent; a mutability flag is required when
        // targeting API 31 or later.
        return PendingIntent.getBroadcast(mContext, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void stopLooper() {
        looping = false;
        if (mContext != null) {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(getPendingIntent());
        }
    }

    public void onColse() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
