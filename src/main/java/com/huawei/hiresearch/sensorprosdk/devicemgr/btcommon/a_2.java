package com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/** Channel error helpers. */
public final class a_2 {
    /** Logs an error and returns it as the code, message and details. */
    public static List<Object> u(String code, String message, String details) {
        Log.e("pigeon", code + ": " + message);
        return Arrays.asList(code, message, details);
    }
}
