/*
 * Shares one Gson that writes NaN and infinite doubles instead of throwing
 * IllegalArgumentException; Gson instances are thread-safe, so one serves all callers.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson：特殊浮点值（NaN、Infinity）也可输出
 */
public class GsonUtils {
    private static final Gson SPECIAL_GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private GsonUtils() {
    }

    public static Gson getSpecialGson() {
        return SPECIAL_GSON;
    }
}
