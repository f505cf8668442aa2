/*
 * Holds the three strings of a signed-in session as plain mutable fields. Each getter returns
 * exactly what was last set, so a field that was never set stays null.
 */
package com.huawei.hiresearch.bridge.model.authentication;

/**
 * The session the research cloud issues at sign-in.
 */
public class UserSessionInfo {
    private String sessionToken;

    private String reauthToken;

    /**
     * The same kind of healthCode string that JoinInfo, QuestionnaireInfo and PersonalInfo also
     * carry.
     */
    private String healthCode;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getReauthToken() {
        return reauthToken;
    }

    public void setReauthToken(String reauthToken) {
        this.reauthToken = reauthToken;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }
}
