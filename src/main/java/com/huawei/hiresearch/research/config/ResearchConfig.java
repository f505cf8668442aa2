package com.huawei.hiresearch.research.config;

/**
 * Configuration of the research SDK for one project.
 */
public class ResearchConfig {
    private final String projectCode;

    public ResearchConfig(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectCode() {
        return projectCode;
    }
}
