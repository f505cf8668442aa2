package com.huawei.hiresearch.common.manager;

import android.content.Context;

/**
 * Keeps the application context whose resources the SDK's messages come from.
 */
public final class ResManager {
    private static Context applicationContext;

    private ResManager() {
    }

    /**
     * May be called more than once; the last context is kept.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return applicationContext;
    }
}
