package com.huawei.hiresearch.sensorprosdk;

/**
 * 构建配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
