/*
 * Keeps a registry of ResearchManager objects keyed by project code inside one process-wide
 * instance created by init. addStudyProject accepts either a config, from which it builds a
 * manager with the stored application context, or a ready manager. The first manager for a code is
 * kept and duplicates are ignored. Each newly stored manager is also offered to ResearchManager as
 * its default.
 */
package com.huawei.hiresearch.research;

import android.content.Context;

import app.parse.V6_2;

import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.research.config.ResearchConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * ResearchManager2
 *
 */
public class ResearchManager2 {
    public static final String TAG = "ResearchManager2";
    private final Context applicationContext;
    private static ResearchManager2 instance;
    /**
     * Guarded by synchronized (this) in every method that reads or writes it.
     */
    private final Map<String, ResearchManager> map;

    private ResearchManager2(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.map = new HashMap<>();
    }

    /**
     * getInstance
     *
     * @return ResearchManager2
     */
    public static synchronized ResearchManager2 getInstance() {
        // Returns null before init; ResearchManager.initResearchManager2 relies on that to decide
        // whether to call init.
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        Objects.requireNonNull(context);
        V6_2.p(instance == null, "ResearchManager2 has already been initialized");
        Logger.d(TAG, "init", "ResearchManager2 has already been initialized");
        instance = new ResearchManager2(context);
    }

    /**
     * 新建课题
     *
     * @param researchConfig 配置
     */
    public final void addStudyProject(ResearchConfig researchConfig) {
        if (null == researchConfig) {
            return;
        }

        // This early check only avoids building a manager. The check in the overload decides what
        // is stored, since another thread may add the same code between the two locks.
        synchronized (this) {
            if (map.containsKey(researchConfig.getProjectCode())) {
                return;
            }
        }

        ResearchManager researchManager = new ResearchManager(applicationContext, researchConfig);
        addStudyProject(researchManager);
    }

    public final void addStudyProject(ResearchManager researchManager) {
        if (null != researchManager) {
            String key = researchManager.getResearchConfig().getProjectCode();
            synchronized (this) {
                if (!map.containsKey(key)) {
                    map.put(key, researchManager);
                    ResearchManager.setDefaultInstance(researchManager);
                }
            }
        }
    }

    public final ResearchManager getResearchManager(String projectCode) {
        synchronized (this) {
            // An unknown project code yields null; ScheduleManager.init calls a method on the
            // result directly.
            if (!map.containsKey(projectCode)) {
                return null;
            }
            return map.get(projectCode);
        }
    }

    /**
     * getInstance
     *
     * @param projectCode projectCode
     * @return ResearchManager
     */
    public static synchronized ResearchManager getInstance(String projectCode) {
        V6_2.p(instance != null,
            "HiResearch ResearchManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
        Logger.d(TAG, "getInstance",
                "HiResearch ResearchManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
        return getInstance().getResearchManager(projectCode);
    }
}
