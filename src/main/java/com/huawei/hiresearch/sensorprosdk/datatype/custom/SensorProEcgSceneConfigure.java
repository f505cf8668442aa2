/*
 * Carries one String, scene, which stays null until setScene stores whatever value it is given.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * SensorProEcgSceneConfigure
 */
public class SensorProEcgSceneConfigure {
    private String scene;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
