package com.huawei.hiresearch.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the app the research SDK runs in.
 */
public final class HiResearchBridgeStack {
    private HiResearchBridgeStack() {
    }

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isApkInDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
