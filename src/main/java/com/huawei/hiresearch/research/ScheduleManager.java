/*
 * Fetches a project's schedule strategies and turns each one into a TimeTask driven by Android
 * alarms. init fetches the strategies through the project's ResearchManager. On success,
 * createTimeTasks cancels any alarm left for each strategy, builds its ScheduleTask list with
 * createTasks, starts it once or as a loop, and stores it by strategy id. createTasks derives
 * start, end and repeat times with parseInterval and moves past windows forward with changeTask.
 * The TimeTask map is static, so every ScheduleManager instance shares it; close stops the looping
 * tasks in it.
 */
package com.huawei.hiresearch.research;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfo;
import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.ScheduleStrategyResp;
import com.huawei.hiresearch.bridge.model.schedule.ScheduleTask;
import com.huawei.hiresearch.bridge.schedule.TimeTask;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.utli.DateUtil;
import com.huawei.hiresearch.research.config.ScheduleConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

/**
 * ScheduleManager
 */
public class ScheduleManager {
    public static final String TAG = "ScheduleManager";
    private static volatile ScheduleManager instance;
    private static final Object lockObj = new Object();
    /**
     * Static and keyed by strategy id. Each init clears tasks stored by any instance, and a
     * strategy id seen twice keeps only the last TimeTask.
     */
    private static Map<String, TimeTask> schedules = new ConcurrentHashMap<>();
    /**
     * Matches every non-digit, so stripping matches from an interval such as "12H" leaves "12".
     */
    private final Pattern nonDigitPattern = Pattern.compile("[^0-9]");
    /**
     * One hour in milliseconds (3,600,000), used as the window length of a one-off task.
     */
    private final long delayTime = 60 * 60 * 1000;
    private ScheduleConfig config;

    private void cancelTasks(ScheduleStrategyInfo strategy, Context context) {
        cancelAlarmManager(context, strategy.getStrategyId(), strategy.getRequestCode());
    }

    /**
     * cancel needs a PendingIntent matching the alarm's action and request code. The
     * FLAG_NO_CREATE lookup tells whether one exists without creating it, and only then is a
     * matching one fetched and cancelled.
     */
    private void cancelAlarmManager(Context context, String alarmType, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(alarmType);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (sender != null) {
            alarmManager.cancel(getPendingIntent(context, alarmType, requestCode));
        }
    }

    private PendingIntent getPendingIntent(Context context, String alarmType, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(alarmType);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    private void createTimeTasks(Context context, ScheduleConfig scheduleConfig,
                                 ScheduleStrategyResp dailyResponse) {

        // Assumes getData holds a ScheduleStrategyInfos; otherwise the cast throws
        // ClassCastException.
        List<ScheduleStrategyInfo> strategies = ((ScheduleStrategyInfos) dailyResponse.getData())
            .getScheduleStrategyList();

        Logger.d(TAG, "init", "get schedule task,size is :" + dailyResponse.getData().getTotal());
        for (ScheduleStrategyInfo strategy : strategies) {
            // Cancelling first means a strategy that is set up again does not leave a second alarm
            // with the same action and request code.
            cancelTasks(strategy, context);

            TimeTask timeTask = new TimeTask(context, strategy.getStrategyId(), strategy.getRequestCode(),
                strategy.getScheduleType());
            timeTask.addHandler(scheduleConfig.getTimeHandler());

            timeTask.setTasks(createTasks(strategy, context));
            // Schedule type "0" is started once; any other type is started as a looping task.
            if ("0".equalsIgnoreCase(strategy.getScheduleType())) {
                timeTask.startOnceTask();
            } else {
                timeTask.startLooperTask(true);
            }
            schedules.put(strategy.getStrategyId(), timeTask);
            Logger.d(TAG, "init", "create task,id is :" + strategy.getStrategyId());
        }
    }

    private List<ScheduleTask> createTasks(ScheduleStrategyInfo strategy, Context context) {
        List<ScheduleTask> scheduleTasks = new ArrayList<>();
        Logger.d(TAG, "createTasks", "create task,type is :" + strategy.getScheduleType());
        // Type "0" gets a single task that opens now and closes delayTime later, so a start at T
        // ms ends at T + 3,600,000 ms; no interval is set on it.
        if ("0".equalsIgnoreCase(strategy.getScheduleType())) {
            ScheduleTask scheduleTask = new ScheduleTask();
            scheduleTask.setActivities(strategy.getActivities());
            scheduleTask.setTaskType(strategy.getScheduleType());
            scheduleTask.setStartTime(System.currentTimeMillis());
            scheduleTask.setEndTime(System.currentTimeMillis() + delayTime);
            scheduleTasks.add(scheduleTask);
            return scheduleTasks;
        } else {
            Logger.d(TAG, "createTasks", "create task,time is :" + strategy.getTimes());

            String[] times = strategy.getTimes();
            // Builds one task per configured time. Its start is that time from
            // DateUtil.getSpecificTime, its end adds the parsed expiry, and its interval is the
            // parsed repeat period. For a "2H" expiry and a "1D" interval, a task ends 7,200,000
            // ms after its start and gets an interval of 86,400,000 ms.
            for (String time : times) {
                ScheduleTask scheduleTask = new ScheduleTask();
                scheduleTask.setActivities(strategy.getActivities());
                scheduleTask.setTaskType(strategy.getScheduleType());
                scheduleTask.setStartTime(DateUtil.getSpecificTime(time));
                scheduleTask.setEndTime(DateUtil.getSpecificTime(time) + parseInterval(strategy.getExpires()));
                long interval = parseInterval(strategy.getInterval());
                scheduleTask.setInterval(interval);
                // changeTask runs after the end time and interval are set, because it shifts both
                // by the interval.
                scheduleTasks.add(changeTask(scheduleTask, interval));
            }
            Collections.sort(scheduleTasks, new Comparator<ScheduleTask>() {
                @Override
                public int compare(ScheduleTask a, ScheduleTask b) {
                    // Orders tasks by ascending start time, comparing the long difference instead
                    // of casting it to int.
                    return a.getStartTime() - b.getStartTime() >= 0 ? 1 : -1;
                }
            });

            return scheduleTasks;
        }

    }

    /**
     * While both start and end lie in the past, shifts the task forward by whole intervals.
     * Example: start 08:00, end 10:00, interval 24 h, now 12:00 gives 08:00 and 10:00 the next
     * day. A task already running is left as it is, and so is one whose interval is 0 (it does
     * not repeat). Depth is one level per elapsed interval.
     */
    private ScheduleTask changeTask(ScheduleTask task, long interval) {
        long currenTime = System.currentTimeMillis();
        if (interval > 0 && task.getStartTime() < currenTime && task.getEndTime() < currenTime) {
            task.setStartTime(task.getStartTime() + interval);
            task.setEndTime(task.getEndTime() + interval);
            changeTask(task, interval);
        }

        return task;
    }

    /**
     * Reads the digits of the string as the count and the last letter as the unit: H is hours, D
     * is days, and M is months taken as the number of days in the current month. For example, "2H"
     * gives 7,200,000 ms, "3D" gives 259,200,000 ms, and "1M" in a 30-day month gives
     * 2,592,000,000 ms.
     */
    private long parseInterval(String interval) {
        int date = 0;
        Matcher dateMatcher = nonDigitPattern.matcher(interval);
        try {
            // Digits from anywhere in the string are joined, so "1x2H" reads as 12 hours. With no
            // digits, or more than fit in an int, parsing fails and the count becomes 0.
            date = Integer.parseInt(dateMatcher.replaceAll("").trim());
        } catch (NumberFormatException ex) {
            date = 0;
        }
        long l = 0L;

        // A string ending in none of H, D or M yields 0.
        if (interval.endsWith("H")) {
            l = date * 60L * 60 * 1000;
        }
        if (interval.endsWith("D")) {
            l = date * 24L * 60 * 60 * 1000;
        }
        if (interval.endsWith("M")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // days * 24L makes the product a long, so large counts do not wrap at int range.
            l = date * (days * 24L * 60 * 60 * 1000);
        }
        return l;
    }

    /**
     * Loads the schedule strategies and starts a timer task for each of them.
     *
     * @param context context
     * @param scheduleConfig schedule config
     */
    public void init(Context context, ScheduleConfig scheduleConfig) {
        // Stores the config first because ScheduleManager2.addStudyProject reads its project code
        // right after init returns.
        this.config = scheduleConfig;
        schedules.clear();

        // Uses the project's ResearchManager, so ResearchManager2 must hold the project first.
        // Tasks are created only in the success callback.
        Observable strategyInfos = ResearchManager2.getInstance(scheduleConfig.getProjectCode()).getScheduleProvider()
            .getScheduleStrategyInfos();
        // A failed fetch leaves the schedules empty after the clear above, and the failure is only
        // logged.
        strategyInfos.subscribe(
            response -> createTimeTasks(context, scheduleConfig, (ScheduleStrategyResp) response),
            error -> reportInitFailure((Throwable) error));
    }

    private static void reportInitFailure(Throwable e) {
        Logger.e(TAG, "init", "get schedule data failed", e);
    }

    /**
     * Logs a failed strategy fetch (the error step of init, for callers outside this class).
     */
    public static void logInitFailure(Throwable e) {
        reportInitFailure(e);
    }

    /**
     * Creates the alarms of the fetched strategies (the success step of init, for callers outside
     * this class).
     */
    public static void a(ScheduleManager manager, Context context, ScheduleConfig scheduleConfig,
                         ScheduleStrategyResp dailyResponse) {
        manager.createTimeTasks(context, scheduleConfig, dailyResponse);
    }

    public void close() {

        for (TimeTask timeTask : schedules.values()) {
            // Only looping tasks (type "1") are stopped and closed. One-off tasks of type "0" and
            // the map entries are left as they are.
            if ("1".equalsIgnoreCase(timeTask.getTaskType())) {
                timeTask.stopLooper();
                timeTask.onColse();
            }
        }

        for (TimeTask timeTask : schedules.values()) {
            if ("1".equalsIgnoreCase(timeTask.getTaskType())) {
                if (timeTask.getmContext() != null) {
                    timeTask.setmContext(null);
                }
            }
        }
    }

    public ScheduleManager() {
    }

    /**
     * getInstance
     *
     * @return ScheduleManager
     */
    public static ScheduleManager getInstance() {
        // Double-checked locking: volatile on instance makes the constructed object visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (lockObj) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    public ScheduleConfig getConfig() {
        return config;
    }

    public void setConfig(ScheduleConfig config) {
        this.config = config;
    }
}
