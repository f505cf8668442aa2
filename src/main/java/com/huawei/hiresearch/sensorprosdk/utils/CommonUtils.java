/*
 * Exposes two static boolean capability flags for the connected device through getters; both start
 * false.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

/**
 * 设备能力：当前连接设备的认证方式（HiChain）
 */
public class CommonUtils {
    private static boolean isSupportHichain3 = false;
    private static boolean isSupportHichainLite = false;

    private CommonUtils() {
    }

    public static boolean getIsSupportHichain3() {
        return isSupportHichain3;
    }

    public static boolean getIsSupportHichainLite() {
        return isSupportHichainLite;
    }
}
