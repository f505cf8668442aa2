/*
 * Carries an account's open id, access token, authorization code and project code as a mutable
 * bean; every field starts null and each setter stores its argument without checking.
 */
package com.huawei.hiresearch.bridge.model.authentication;

/**
 * A HUAWEI account reported to the research cloud.
 */
public class HWSignIn {
    private String hwOpenId;

    private String hwAccessToken;

    private String hwAuthCode;

    private String projectCode;

    /**
     * Each getter returns exactly what its matching setter stored last, or null.
     */
    public String getHwOpenId() {
        return hwOpenId;
    }

    public void setHwOpenId(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }

    public String getHwAccessToken() {
        return hwAccessToken;
    }

    public void setHwAccessToken(String hwAccessToken) {
        this.hwAccessToken = hwAccessToken;
    }

    public String getHwAuthCode() {
        return hwAuthCode;
    }

    public void setHwAuthCode(String hwAuthCode) {
        this.hwAuthCode = hwAuthCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
