/*
 * Mutable record of one device's name, identifier and connect state, using HWDeviceMgr's state
 * codes. HWDeviceMgr keeps one as the current device, copies it for listeners and stores lists of
 * them as JSON; the no-arg constructor leaves the strings null and the state 0.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype;

/**
 * 设备信息：名称、MAC地址、连接状态
 */
public class DeviceInfo {
    private String deviceName;
    /**
     * HWDeviceMgr fills this from the Bluetooth device address and matches it ignoring case in the
     * used-device list.
     */
    private String deviceIdentify;
    private int deviceConnectState;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceName, String deviceIdentify, int deviceConnectState) {
        this.deviceName = deviceName;
        this.deviceIdentify = deviceIdentify;
        this.deviceConnectState = deviceConnectState;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public int getDeviceConnectState() {
        return deviceConnectState;
    }

    public void setDeviceConnectState(int deviceConnectState) {
        this.deviceConnectState = deviceConnectState;
    }
}
