/*
 * Keeps the SDK's application context and config in static fields. init sets them, and the
 * synchronized getters read them.
 */
package com.huawei.hiresearch.sensor;

import android.content.Context;

import com.huawei.hiresearch.sensor.config.SensorConfig;

/**
 * 健康Kit SDK入口：保存应用上下文和配置，供各service读取
 */
public class SensorManager {
    private static Context context;

    /**
     * Starts with a config using the default timeout, so getConfig returns non-null before init.
     * getContext returns null until init is called.
     */
    private static SensorConfig config = new SensorConfig(SensorConfig.DEFAULT_TIMEOUT);

    private SensorManager() {
    }

    /**
     * 初始化SDK
     *
     * @param ctx    上下文
     * @param config 配置
     */
    public static synchronized void init(Context ctx, SensorConfig config) {
        SensorManager.context = ctx.getApplicationContext();
        SensorManager.config = config;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized SensorConfig getConfig() {
        return config;
    }
}
