/*
 * Starts an upgrade from an image path, with the target given either as SDK device info or as a
 * Bluetooth device, and reports progress through SensorProOtaCallback.
 */
package com.huawei.hiresearch.sensorprosdk.provider.interfaces;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProOtaCallback;

/**
 * OTA升级接口
 */
public interface IUpgradeProvider {
    void begin(Context context, SensorProDeviceInfo deviceInfo, String imagePath, SensorProOtaCallback callback);

    void begin(Context context, BluetoothDevice device, String imagePath, SensorProOtaCallback callback);
}
