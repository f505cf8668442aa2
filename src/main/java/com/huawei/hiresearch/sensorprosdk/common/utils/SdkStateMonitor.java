/*
 * Process-wide flag telling whether an OTA upgrade is in progress, held by a single eagerly
 * created instance.
 */
package com.huawei.hiresearch.sensorprosdk.common.utils;

/**
 * SDK状态：OTA升级进行中
 */
public class SdkStateMonitor {
    private static final SdkStateMonitor INSTANCE = new SdkStateMonitor();

    /**
     * volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    private volatile boolean isOta = false;

    public static SdkStateMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isOta() {
        return isOta;
    }

    public void setOta(boolean ota) {
        isOta = ota;
    }
}
