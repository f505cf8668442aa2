/*
 * Keeps a process-wide registry of BridgeManager instances keyed by project code, created once by
 * init. Managers come in through addStudyProject, either prebuilt or built from a config. The
 * first manager stored for a code wins, and later adds for that code are ignored. getBridgeManager
 * returns the manager for a code, or for a null or empty code whichever entry the map iterates
 * first. Access to the map is guarded by locking on the registry object.
 */
package com.huawei.hiresearch.bridge;

import android.content.Context;

import util.IndexChecks;
import app.parse.StringUtils;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.common.manager.ResManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BridgeManager2 {

    /**
     * A HashMap, so the "first" manager is the first in hash iteration order, not the first one
     * added.
     */
    public final Map<String, BridgeManager> map;

    public final Context applicationContext;

    public static BridgeManager2 instance = null;

    public BridgeManager2(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.map = new HashMap<>();
    }

    /**
     * Gets first instance.
     *
     * @return the first instance
     */
    public synchronized static BridgeManager getFirstInstance() {
        // Unlike getInstance(String), this does not check that init has run, so getInstance() may
        // be null here.
        return getInstance().getBridgeManager(null);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public synchronized static BridgeManager2 getInstance() {
        // Returns null until init runs; BridgeManager.initBridgeManager2 relies on that to decide
        // whether to create the registry.
        return instance;
    }

    /**
     * Gets instance.
     *
     * @param projectCode the project code, null for first instance
     * @return the instance
     */
    public synchronized static BridgeManager getInstance(String projectCode) {
        IndexChecks.checkState(instance != null,
                "HiResearch BridgeManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
        return getInstance().getBridgeManager(projectCode);
    }

    /**
     * Init.
     *
     * @param applicationContext the application context
     */
    public static void init(Context applicationContext) {
        Objects.requireNonNull(applicationContext);
        // A second call fails, which is why BridgeManager.initBridgeManager2 checks getInstance
        // first.
        IndexChecks.checkState(instance == null, "BridgeManager2 has already been initialized");
        instance = new BridgeManager2(applicationContext);
        ResManager.init(applicationContext);
    }

    public static boolean checkJoinBeforeStudy() {
        return true;
    }

    public final void addStudyProject(BridgeConfig bridgeConfig) {
        addStudyProject(null, bridgeConfig);
    }

    public final void addStudyProject(HttpClientConfig httpClientConfig, BridgeConfig bridgeConfig) {
        // A null config is ignored silently.
        if (bridgeConfig == null) {
            return;
        }

        // The early check skips building a whole manager for a known code. Two threads can still
        // both build one, but the add below re-checks under the lock and keeps only one.
        synchronized (this) {
            if (map.containsKey(bridgeConfig.getProjectCode())) {
                return;
            }
        }

        // A null client config falls back to a default HttpClientConfig.
        HttpClientConfig clientConfig = httpClientConfig == null ? new HttpClientConfig() : httpClientConfig;
        BridgeManager bridgeManager =
                new BridgeManager(applicationContext, clientConfig, bridgeConfig);
        addStudyProject(bridgeManager);
    }

    /**
     * Add study project
     *
     * @param bridgeManager the bridge manager
     */
    public final void addStudyProject(BridgeManager bridgeManager) {
        if (bridgeManager == null) {
            return;
        }

        String projectCode = bridgeManager.getBridgeConfig().getProjectCode();
        // The check and the put run under one lock, so for duplicate codes the first stored
        // manager stays.
        synchronized (this) {
            if (map.containsKey(projectCode)) {
                return;
            }
            map.put(projectCode, bridgeManager);
        }
    }

    /**
     * Gets the bridge manager map
     *
     * @return the bridge manager map
     */
    public final Map<String, BridgeManager> getBridgeManagerMap() {
        // Returns the live map, not a copy; the lock covers only the return, not the caller's
        // later use.
        synchronized (this) {
            return map;
        }
    }

    /**
     * Gets bridge manager
     *
     * @param projectCode the project code, null for first instance
     * @return the bridge manager
     */
    public final BridgeManager getBridgeManager(String projectCode) {
        BridgeManager bridgeManager = null;
        synchronized (this) {
            Set<Map.Entry<String, BridgeManager>> entrys = this.map.entrySet();
            for (Map.Entry<String, BridgeManager> entry : entrys) {
                // For example, with entries "A" and "B", code "B" returns B's manager, while null
                // or "" returns whichever entry iterates first.
                if (StringUtils.isEmpty(projectCode) || entry.getKey().equals(projectCode)) {
                    bridgeManager = entry.getValue();
                    break;
                }
            }
            // An unknown code or an empty map fails here with the init message.
            IndexChecks.checkState(bridgeManager != null,
                    "HiResearch BridgeManager2 has not been initialized. Call init(Context) in your Application#onCreate()");
            return bridgeManager;
        }
    }

}
