/*
 * Keeps two static flags. verify sets the authorization flag, and buildHiResearchAuth sets the
 * join flag only when that flag is already true and the context is non-null, so verify must run
 * first. Each call overwrites its flag, including back to false.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import android.content.Context;

/**
 * SDK授权状态：verify 检查授权，buildHiResearchAuth 建立 HiResearch 加入状态
 */
public class AuthValidUtils {
    private static boolean authValidStatus = false;
    private static boolean joinHiResearchStatus = false;

    private AuthValidUtils() {
    }

    /**
     * 校验授权：需要上下文；授权串可为空（SDK内置项目）
     */
    public static void verify(Context context, String auth) {
        authValidStatus = context != null && auth != null;
    }

    public static void buildHiResearchAuth(Context context, String auth) {
        joinHiResearchStatus = authValidStatus && context != null;
    }

    public static boolean isAuthValidStatus() {
        return authValidStatus;
    }

    public static boolean isJoinHiResearchStatus() {
        return joinHiResearchStatus;
    }
}
