/*
 * Pairs a phone number with the code to check against it, both as plain strings.
 */
package com.huawei.hiresearch.bridge.model.common;

/**
 * A verification code to check.
 */
public class VerificationCodeInfo {
    private String phoneNumber;

    private String code;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
