package com.huawei.hiresearch.bridge.model.common;

/**
 * A phone number to send a verification code to.
 */
public class MobileInfo {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
