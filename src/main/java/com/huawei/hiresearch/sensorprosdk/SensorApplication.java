/*
 * Holds one process-wide Context for the SDK, stored by setContext and read by getContext.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;

/**
 * SDK全局上下文
 */
public class SensorApplication {
    private static Context context;

    private SensorApplication() {
    }

    public static void setContext(Context ctx) {
        // Prefers the application context so the stored reference is not an Activity. It falls
        // back to ctx itself when that is null, and a null ctx clears the field.
        context = ctx == null ? null : ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
