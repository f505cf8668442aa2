/*
 * Carries the two codes returned on joining a study. healthCode is the same kind of value
 * UserSessionInfo holds. Both fields stay null until set.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Result of joining a study.
 */
public class JoinInfo {
    private String healthCode;

    private String projectCode;

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
