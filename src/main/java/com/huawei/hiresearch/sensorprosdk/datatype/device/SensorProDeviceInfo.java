/*
 * Pairs two Strings, deviceIdentify and deviceName, both null until set. No format is checked
 * here, so the getters return whatever form the caller stored.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.device;

/**
 * 对外设备信息：MAC地址与名称
 */
public class SensorProDeviceInfo {
    private String deviceIdentify;
    private String deviceName;

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
