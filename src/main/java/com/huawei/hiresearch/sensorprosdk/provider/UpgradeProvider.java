/*
 * Starts a device upgrade from an image path for a device given either as SensorProDeviceInfo or
 * as a BluetoothDevice. Each begin overload reports onError(120002) when authorization is not
 * valid, and otherwise hands the same arguments to UpgradeManager; the provider is a lazily
 * created singleton reached through getInstance.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProOtaCallback;
import com.huawei.hiresearch.sensorprosdk.provider.interfaces.IUpgradeProvider;
import com.huawei.hiresearch.sensorprosdk.service.ota.UpgradeManager;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;

public class UpgradeProvider implements IUpgradeProvider {
    private static final String TAG = "UpgradeProvider";
    private UpgradeManager upgradeManager = UpgradeManager.getInstance();

    /**
     * Private, so the only instance is the one built by the holder class.
     */
    private UpgradeProvider() {

    }

    public static UpgradeProvider getInstance() {
        return SingletonInnerHolder.INSTANCE;
    }

    /**
     * The holder is loaded, and INSTANCE built, on the first getInstance call; JVM class
     * initialization runs this once even with concurrent callers.
     */
    public static class SingletonInnerHolder {
        private static final UpgradeProvider INSTANCE = new UpgradeProvider();

        private SingletonInnerHolder() {
        }
    }

    public void begin(@NonNull Context context, @NonNull SensorProDeviceInfo device, @NonNull String imagePath,
                      @NonNull SensorProOtaCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onError(120002);
            return;
        }
        upgradeManager.begin(context, device, imagePath, callback);
    }

    public void begin(@NonNull Context context, @NonNull BluetoothDevice bluetoothDevice, @NonNull String imagePath,
                      @NonNull SensorProOtaCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onError(120002);
            return;
        }
        upgradeManager.begin(context, bluetoothDevice, imagePath, callback);
    }
}
