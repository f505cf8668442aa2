/*
 * Exposes device scanning, connection, state monitoring, log export, time setting, battery reading
 * and custom UDID clearing by delegating to DeviceManagerService, TransFileService,
 * CustomUniteService and HWDeviceMgr. Most entry points first check AuthValidUtils and, on
 * failure, answer the caller's callback with a fixed error code instead of proceeding; the time
 * and battery calls check device health instead. Lower-layer results that signal success with
 * 100000 are rewritten to 0 before they reach the caller. Clearing the UDID runs as a chain of
 * asynchronous steps (an optional connect, the clear command, then device removal), guarded by a
 * boolean kept in SharedPreferences so that a request made while one is pending is refused.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.SensorProCommonManager;
import com.huawei.hiresearch.sensorprosdk.common.utils.SdkStateMonitor;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.service.DeviceService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.custom.CustomUniteService;
import com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DeviceProvider implements DeviceService {
    private static final String TAG = "DeviceProvider";

    /**
     * A deviceType of 0 makes scanDevice scan for every supported device name rather than one
     * type's filter names.
     */
    private static final int DEVICE_ALL_TYPE = 0;

    /**
     * Set once in the constructor from the shared DeviceManagerService instance; every device
     * operation in this class goes through it.
     */
    private DeviceManagerService mDeviceManager = null;

    public DeviceProvider() {
        mDeviceManager = DeviceManagerService.getInstance();
    }

    @Override
    public void scanDevice(int deviceType, @NonNull SensorProDeviceDiscoverCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onFailure(120002);
            return;
        }
        if (deviceType == DEVICE_ALL_TYPE) {
            scanDevices(SensorProCommonManager.getInstance().getSupportDeviceNames(SensorApplication.getContext()),
                callback);
            return;
        }
        // For a non-zero type, that type's filter names become the scan filter; a type with no
        // SupportVersion entry gets 120009 and no scan starts.
        SupportVersion supportType =
            SensorProCommonManager.getInstance().getSupportType(SensorApplication.getContext(), deviceType);
        if (supportType != null) {
            List<String> filterList = Arrays.asList(supportType.getFilterNames());
            scanDevices(filterList, callback);
        } else {
            callback.onFailure(120009);
        }
    }

    @Override
    public void scanDevices(@NonNull List<String> filterNames, @NonNull SensorProDeviceDiscoverCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onFailure(120002);
            return;
        }
        // The auth check is repeated here because scanDevices is a public entry point of its own,
        // not only the tail of scanDevice.
        mDeviceManager.discoverDevice(filterNames, callback);
    }

    @Override
    public void cancelBTDeviceDiscovery() {
        mDeviceManager.cancelBTDeviceDiscovery();
    }

    @Override
    public void removeStateMonitor(String uniqueStateMonitorTag) {
        mDeviceManager.removeStateMonitor(uniqueStateMonitorTag);
    }

    /**
     * Registers under the fixed tag "Default", which matches calling the tagged overload with that
     * tag.
     */
    public void registerStateMonitor(@NonNull SensorProDeviceStateCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mDeviceManager.registerStateMonitor("Default", callback);
    }

    @Override
    public void registerStateMonitor(String uniqueStateMonitorTag, @NonNull SensorProDeviceStateCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mDeviceManager.registerStateMonitor(uniqueStateMonitorTag, callback);
    }

    @Override
    public void connectBTDevice(@NonNull BluetoothDevice btDevice, @NonNull SensorProCallback<String> callback) {
        // Connecting requires both the auth state and the join state, and both failures report the
        // same 120002, so the caller cannot tell them apart; an OTA in progress then blocks the
        // connect with 120009.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (!AuthValidUtils.isJoinHiResearchStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (SdkStateMonitor.getInstance().isOta()) {
            callback.onResponse(120009, null);
            return;
        }
        mDeviceManager.connectSelectedDevice(btDevice, callback);
    }

    @Override
    public void directConnectDevice(@NonNull SensorProDeviceInfo deviceInfo,
        @NonNull SensorProCallback<String> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (!AuthValidUtils.isJoinHiResearchStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Unlike connectBTDevice, this path does not check for an OTA in progress.
        mDeviceManager.directConnectDevice(deviceInfo, callback);
    }

    @Override
    public void removeBTDevice(@NonNull SensorProDeviceInfo deviceInfo, @NonNull SensorProCallback<String> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mDeviceManager.removeConnectedDevice(deviceInfo, callback);
    }

    /**
     * Neither disconnect method checks the auth state; both delegate directly.
     */
    public void disConnect(SensorProDeviceInfo deviceInfo) {
        mDeviceManager.disConnect(deviceInfo);
    }

    public void disConnectCurrent() {
        mDeviceManager.disConnect();
    }

    /**
     * 导出设备侧日志
     *
     * @param exportPath 存储日志路径
     * @param callback 回调错误码
     */
    public void exportDeviceLog(String exportPath, @NonNull SensorProTransFileCallback<List<String>> callback) {
        // Requests a LOG-type transfer restricted to the listed device log names, with exportPath
        // recorded as the destination.
        TransFileService mFileTrans = TransFileService.getInstance();
        FileTransferInfo transFileInfo = new FileTransferInfo(FileTransferInfo.FileType.LOG);
        transFileInfo.setFilterNameList(
            Arrays.asList("mcu_error.log", "gpu_error.log", "mcu_event.log", "gpu_event.log", "mcu_dump.log",
                "m3_dump.log", "dsp_dump.log", "gpu_dump.log", "mcu_debug.log", "gpu_debug.log", "gpu_power.log",
                "mcu_power.log", "gpu_fs.log", "boot_debug.log", "m3dsp_debug.log"));
        transFileInfo.setFilePath(exportPath);
        mFileTrans.beginTransFile(transFileInfo, new ITransferFileCallback() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> files) {
                // On 100000, each returned key becomes exportPath + "/" + key. For example,
                // "/sdcard/logs" and "mcu_error.log" give "/sdcard/logs/mcu_error.log". Only these
                // paths go to the caller, with code 0, in the map's key order; the byte contents
                // are not passed on.
                if (errorCode == 100000) {
                    List<String> fileNameList = new ArrayList<>();
                    for (String fileName : files.keySet()) {
                        fileNameList.add(exportPath + "/" + fileName);
                    }
                    callback.onResponse(0, fileNameList);
                } else {
                    // Any other code is forwarded unchanged with a null list.
                    callback.onResponse(errorCode, null);
                }
            }

            @Override
            public void onProgress(int errorCode, int status, int fileCount, int curFileIdx, int curFileProgress) {
                // Progress values are passed through unchanged, only wrapped in a Progress object.
                callback.onProgress(new SensorProTransFileCallback.Progress(errorCode, status, fileCount, curFileIdx,
                    curFileProgress));
            }
        });
    }

    /**
     * Failed preconditions return silently here, because this method has no callback to report
     * them.
     */
    public void startReConnectThread(SensorProDeviceInfo deviceInfo, int rssi) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            return;
        }
        if (SdkStateMonitor.getInstance().isOta()) {
            return;
        }
        mDeviceManager.startReConnectThread(deviceInfo, rssi);
    }

    public void clearCustomUdid(BluetoothDevice device, @NonNull SensorProCallback<String> callback) {
        // A set flag (which getClearFlag keeps only while a connection is in progress) means a
        // clear is pending, so the new request gets 130001 and nothing starts.
        if (getClearFlag()) {
            callback.onResponse(130001, null);
            return;
        }
        // The flag is set before any asynchronous step, so every ending of the chain must reset
        // it: the failure branch of onClearCustomUdidResult and both branches in
        // sendClearCommand's callback do.
        setClearFlag(true);
        DeviceInfo mConnectDeviceInfo = mDeviceManager.getConnectDeviceInfo();
        // This value is only logged; it does not decide the branch below.
        boolean isNoDeviceOrUnpaired = (null == mConnectDeviceInfo) || !mConnectDeviceInfo.getDeviceName()
            .equalsIgnoreCase(device.getAddress());
        LogUtils.info(TAG, "当前没设备或选择了未配对的设备： " + isNoDeviceOrUnpaired);
        // If the connected device's identifier matches the chosen address (case-insensitive),
        // discovery is cancelled and the clear command is sent at once. Otherwise the device is
        // connected first, and onClearCustomUdidResult continues the chain.
        if (null != mConnectDeviceInfo && mConnectDeviceInfo.getDeviceIdentify().equalsIgnoreCase(device.getAddress())) {
            cancelBTDeviceDiscovery();
            sendClearCommand(callback);
        } else {
            mDeviceManager.connectSelectedDevice(device,
                (errorCode, data) -> onClearCustomUdidResult(callback, errorCode, data));
        }
    }

    private void setClearFlag(boolean isClear) {
        // The flag lives in private SharedPreferences, so it outlives this object. apply() updates
        // the in-memory value at once and writes to disk in the background.
        SharedPreferences mPreferences =
            SensorApplication.getContext().getSharedPreferences("btsdk_sharedpreferences_name1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("clear_udid", isClear);
        editor.apply();
    }

    private boolean getClearFlag() {
        SharedPreferences mPreferences =
            SensorApplication.getContext().getSharedPreferences("btsdk_sharedpreferences_name1", Context.MODE_PRIVATE);
        boolean isClearing = mPreferences.getBoolean("clear_udid", false);
        // A stale flag is reset when no connection is in progress
        if (isClearing && 1 != HWDeviceMgr.getInstance().getmDeviceConnectState()) {
            LogUtils.info(TAG, "flag: " + isClearing + " & not connecting");
            setClearFlag(false);
            return false;
        }
        // Reached only when the flag is false, or true while the connect state is 1, so the stored
        // value is returned as is.
        return mPreferences.getBoolean("clear_udid", false);
    }

    private void onClearCustomUdidResult(SensorProCallback<String> callback, int errorCode, String data) {
        // A connect result of 0 continues with the clear command. On failure the flag is reset and
        // the error reported only when the connect state is not 1; in state 1 nothing is reported
        // and the flag stays set.
        if (errorCode == 0) {
            sendClearCommand(callback);
        } else if (1 != HWDeviceMgr.getInstance().getmDeviceConnectState()) {
            setClearFlag(false);
            HWDeviceMgr.getInstance().clearUdidCallback();
            callback.onResponse(errorCode, null);
        }
    }

    /**
     * Hands a connect result of clearCustomUdid to onClearCustomUdidResult (used by
     * app.dispatch.DispatchHandler).
     */
    public static void a(DeviceProvider provider, SensorProCallback<String> callback, int errorCode, String data) {
        // Static passthrough so code outside the class can invoke the private result handler on a
        // given provider.
        provider.onClearCustomUdidResult(callback, errorCode, data);
    }

    private void sendClearCommand(@NonNull SensorProCallback<String> callback) {
        // The connected device is fetched again when the clear command answers. With no device,
        // the UDID callback is cleared, the flag reset and errCode forwarded. Otherwise the device
        // is removed by its identifier, and removeConnectedDevice, not errCode, answers the
        // caller.
        CustomUniteService.getInstance().sendClearCommand((errCode, pduData) -> {
            DeviceInfo mConnectDeviceInfo = mDeviceManager.getConnectDeviceInfo();
            LogUtils.info(TAG, " errCode: " + errCode);
            if (null == mConnectDeviceInfo) {
                HWDeviceMgr.getInstance().clearUdidCallback();
                setClearFlag(false);
                callback.onResponse(errCode, null);
                return;
            }
            SensorProDeviceInfo info = new SensorProDeviceInfo();
            info.setDeviceIdentify(mConnectDeviceInfo.getDeviceIdentify());
            HWDeviceMgr.getInstance().clearUdidCallback();
            mDeviceManager.removeConnectedDevice(info, callback);
            setClearFlag(false);
        });
    }

    /**
     * 设置设备时间
     *
     * @param time 需要设置的时间
     * @param callback 回调错误码
     */
    public void setDeviceTime(long time, @NonNull SensorProCallback<Integer> callback) {
        // A failed health check reports 120007 with a null value before anything is sent to the
        // device.
        if (!mDeviceManager.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        mDeviceManager.setDeviceTime(time, new IBaseResponseCallback() {

            @Override
            public void onResponse(int errorCode, Object value) {
                // Success maps 100000 to 0 and casts the value to Integer. Failure forwards
                // errorCode with 0 rather than the null used for the health-check failure.
                if (100000 == errorCode) {
                    // 成功
                    callback.onResponse(0, (Integer) value);
                } else {
                    // 失败
                    callback.onResponse(errorCode, 0);
                }
            }
        });
    }

    /**
     * 获取电池电量
     *
     * @param callback 回调电池电量
     */
    @Override
    public void getBattery(@NonNull SensorProCallback<Integer> callback) {
        if (!mDeviceManager.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        mDeviceManager.getBattery(new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object value) {
                if (100000 == errorCode) {
                    int tempBat = (Integer) value;
                    // Caps the level at 100: a reported 105 becomes 100, and lower values,
                    // including negatives, pass unchanged.
                    int temp = Math.min(tempBat, 100);
                    // 成功
                    callback.onResponse(0, temp);
                } else {
                    // 失败
                    callback.onResponse(errorCode, 0);
                }
            }
        });
    }
}
