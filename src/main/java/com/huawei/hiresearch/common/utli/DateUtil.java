package com.huawei.hiresearch.common.utli;

import java.util.Calendar;

/**
 * Date helpers.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /**
     * Today's time (epoch ms) at "HH:mm" or "HH:mm:ss", in the default time zone.
     */
    public static long getSpecificTime(String time) {
        String[] parts = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
