/*
 * Device-level operations: scanning by type or by name filters, cancelling discovery, connecting,
 * removing a device, and reading the battery level. State monitors are registered and removed by a
 * caller-chosen tag, so the same tag must be passed to removeStateMonitor to undo a registration.
 */
package com.huawei.hiresearch.sensorprosdk.provider.service;

import android.bluetooth.BluetoothDevice;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;

import java.util.List;

/**
 * 设备SDK接口
 */
public interface DeviceService {
    void scanDevice(int deviceType, SensorProDeviceDiscoverCallback callback);

    void scanDevices(List<String> filterNames, SensorProDeviceDiscoverCallback callback);

    void cancelBTDeviceDiscovery();

    void removeStateMonitor(String uniqueStateMonitorTag);

    void registerStateMonitor(String uniqueStateMonitorTag, SensorProDeviceStateCallback callback);

    void connectBTDevice(BluetoothDevice btDevice, SensorProCallback<String> callback);

    void directConnectDevice(SensorProDeviceInfo deviceInfo, SensorProCallback<String> callback);

    void removeBTDevice(SensorProDeviceInfo deviceInfo, SensorProCallback<String> callback);

    void getBattery(SensorProCallback<Integer> callback);
}
