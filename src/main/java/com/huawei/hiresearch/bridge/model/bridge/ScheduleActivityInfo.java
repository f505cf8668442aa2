/*
 * Names one resource that a schedule strategy points at, by a type string and an id string.
 * ScheduleStrategyInfo keeps a list of these as its activities.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * A resource that a schedule brings up.
 */
public class ScheduleActivityInfo {
    private String resourceType;

    private String resourceId;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
