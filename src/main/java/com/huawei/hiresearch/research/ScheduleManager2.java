/*
 * Keeps one ScheduleManager per project code inside a process-wide instance created by init.
 * addStudyProject either takes a config, builds a new ScheduleManager, runs its init with the
 * stored application context and then stores it, or stores a ready manager. The first manager for
 * a code is kept. getInstance(String) looks a manager up by project code.
 */
package com.huawei.hiresearch.research;

import android.content.Context;

import app.parse.V6_2;

import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.research.config.ScheduleConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * ScheduleManager2
 */
public class ScheduleManager2 {
    public static final String TAG = "ScheduleManager2";
    private final Context applicationContext;
    private static ScheduleManager2 instance;
    /**
     * Keyed by the project code of each manager's config and guarded by synchronized (this).
     */
    private final Map<String, ScheduleManager> map;

    private ScheduleManager2(Context applicationContext) {
        this.applicationContext = applicationContext;
        map = new HashMap<>();
    }

    public static synchronized ScheduleManager2 getInstance() {
        return instance;
    }

    public static void init(Context context) {
        Objects.requireNonNull(context);
        V6_2.p(instance == null, "ScheduleManager2 has already been initialized");
        Logger.d(TAG, "getInstance", "ScheduleManager2 has already been initialized");
        instance = new ScheduleManager2(context);
    }

    public final void addStudyProject(ScheduleConfig scheduleConfig) {
        if (null == scheduleConfig) {
            return;
        }
        synchronized (this) {
            if (map.containsKey(scheduleConfig.getProjectCode())) {
                return;
            }
        }

        ScheduleManager scheduleManager = new ScheduleManager();
        // init must run before the overload below, which reads the config that init stores. It
        // also starts the strategy fetch for this project.
        scheduleManager.init(applicationContext, scheduleConfig);
        addStudyProject(scheduleManager);
    }

    public final void addStudyProject(ScheduleManager scheduleManager) {
        if (null != scheduleManager) {
            // A manager whose config was never set fails here with a NullPointerException.
            String key = scheduleManager.getConfig().getProjectCode();
            synchronized (this) {
                if (!map.containsKey(key)) {
                    map.put(key, scheduleManager);
                }
            }
        }
    }

    public final ScheduleManager getScheduleManager(String projectCode) {
        synchronized (this) {
            if (!map.containsKey(projectCode)) {
                return null;
            }
            return map.get(projectCode);
        }
    }

    public static synchronized ScheduleManager getInstance(String applicationId) {
        V6_2.p(instance != null,
            "HiResearch ScheduleManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
        Logger.d(TAG, "getInstance",
                "HiResearch ScheduleManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
        // Returns null for a project code that was never added.
        return getInstance().getScheduleManager(applicationId);
    }
}
