package com.huawei.hiresearch.bridge.listeners;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;

/**
 * Told when the session has been renewed.
 */
public interface OnRefreshToken {
    void onRefreshToken(UserSessionInfo userSessionInfo);
}
