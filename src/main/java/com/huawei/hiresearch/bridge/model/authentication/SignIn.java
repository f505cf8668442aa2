package com.huawei.hiresearch.bridge.model.authentication;

/**
 * The stored key sign-in: the project and the reauth token that renew a session.
 */
public class SignIn {
    private String projectCode;

    private String reauthToken;

    public SignIn() {
    }

    public SignIn(String projectCode, String reauthToken) {
        this.projectCode = projectCode;
        this.reauthToken = reauthToken;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getReauthToken() {
        return reauthToken;
    }

    public void setReauthToken(String reauthToken) {
        this.reauthToken = reauthToken;
    }
}
