package com.huawei.hiresearch.sensorprosdk.service.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProOtaCallback;

/**
 * OTA升级。升级属于第二部分，此处尚未实现：以 120009 结束。
 */
public class UpgradeManager {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void begin(Context context, SensorProDeviceInfo deviceInfo, String imagePath,
        SensorProOtaCallback callback) {
        callback.onError(ERR_NOT_SUPPORTED);
    }

    public void begin(Context context, BluetoothDevice device, String imagePath, SensorProOtaCallback callback) {
        callback.onError(ERR_NOT_SUPPORTED);
    }
}
