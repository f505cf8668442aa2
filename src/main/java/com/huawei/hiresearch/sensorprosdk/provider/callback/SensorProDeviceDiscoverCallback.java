package com.huawei.hiresearch.sensorprosdk.provider.callback;

import android.bluetooth.BluetoothDevice;

/**
 * 设备扫描回调
 */
public interface SensorProDeviceDiscoverCallback {
    /**
     * 发现设备
     *
     * @param device 设备
     * @param rssi 信号强度
     * @param scanRecord 广播数据
     */
    void onDeviceDiscovered(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * 扫描结束
     */
    void onDeviceDiscoveryFinished();

    /**
     * 扫描失败
     *
     * @param errorCode 错误码
     */
    void onFailure(int errorCode);
}
