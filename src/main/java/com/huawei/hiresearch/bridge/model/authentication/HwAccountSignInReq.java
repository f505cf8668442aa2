package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Sign-in request with a HUAWEI account authorization code.
 */
public class HwAccountSignInReq {
    private String openId;

    private String projectCode;

    private String authCode;

    public HwAccountSignInReq() {
    }

    public HwAccountSignInReq(String openId, String projectCode, String authCode) {
        this.openId = openId;
        this.projectCode = projectCode;
        this.authCode = authCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
