/*
 * Holds a phone identifier that is set and read through static accessors, and rounds arrays of
 * doubles to four decimal places.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

/**
 * 通用工具
 */
public class CommonUtil {
    private static String phoneUdid = "";

    private CommonUtil() {
    }

    public static void setPhoneUdid(String udid) {
        phoneUdid = udid;
    }

    public static String getPhoneUdid() {
        return phoneUdid;
    }

    /**
     * 保留四位小数
     */
    public static double[] double2Four(double[] values) {
        if (values == null) {
            return null;
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // Scales, rounds and scales back: 1.23456 becomes Math.round(12345.6) = 12346, then
            // 1.2346; the input array is left unchanged.
            result[i] = Math.round(values[i] * 10000d) / 10000d;
        }
        return result;
    }
}
