/*
 * Wraps one push device token string.
 */
package com.huawei.hiresearch.bridge.model.device;

/**
 * A push device token.
 */
public class DeviceTokenInfoReq {
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
