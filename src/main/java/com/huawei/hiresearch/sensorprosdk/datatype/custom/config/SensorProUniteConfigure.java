/*
 * Bundles one configuration each for PPG, IMU and magnetometer as references that stay null until
 * set. Nothing here creates defaults, so each getter may return null. The PPG type is imported
 * from the parent package, while the other two sit beside this class. Each carries its own
 * FrequencyHZ enum, so frequency constants cannot be swapped between them.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom.config;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;

/**
 * 采集配置：PPG、惯性传感器、磁力计
 */
public class SensorProUniteConfigure {
    private SensorProUnitePPGConfigure ppgConfigure;
    private SensorProUniteIMUConfigure imuConfigure;
    private SensorProUniteMagConfigure magConfigure;

    public SensorProUnitePPGConfigure getPpgConfigure() {
        return ppgConfigure;
    }

    public void setPpgConfigure(SensorProUnitePPGConfigure ppgConfigure) {
        this.ppgConfigure = ppgConfigure;
    }

    public SensorProUniteIMUConfigure getImuConfigure() {
        return imuConfigure;
    }

    public void setImuConfigure(SensorProUniteIMUConfigure imuConfigure) {
        this.imuConfigure = imuConfigure;
    }

    public SensorProUniteMagConfigure getMagConfigure() {
        return magConfigure;
    }

    public void setMagConfigure(SensorProUniteMagConfigure magConfigure) {
        this.magConfigure = magConfigure;
    }
}
