/*
 * Carries the open id, project code and authorization code of an account sign-in, filled all at
 * once by the three-argument constructor or one by one through setters.
 */
package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Sign-in request with a HUAWEI account authorization code (its JSON names are the ones the
 * request log masks).
 */
public class HwAccountSignInReq {
    private String hwOpenId;

    private String projectCode;

    private String hwAuthCode;

    /**
     * Leaves every field null until the setters fill them.
     */
    public HwAccountSignInReq() {
    }

    /**
     * Parameters come in the order open id, project code, auth code, matching the field order;
     * authCode lands in hwAuthCode.
     */
    public HwAccountSignInReq(String openId, String projectCode, String authCode) {
        this.hwOpenId = openId;
        this.projectCode = projectCode;
        this.hwAuthCode = authCode;
    }

    public String getHwOpenId() {
        return hwOpenId;
    }

    public void setHwOpenId(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getHwAuthCode() {
        return hwAuthCode;
    }

    public void setHwAuthCode(String hwAuthCode) {
        this.hwAuthCode = hwAuthCode;
    }
}
