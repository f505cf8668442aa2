/*
 * Formats epoch milliseconds as yyyyMMdd_HHmmss in the default time zone; Locale.US keeps the
 * digits ASCII.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {
    private TimeUtils() {
    }

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timeMillis));
    }
}
