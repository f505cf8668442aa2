/*
 * Singleton for device service 1, covering BLE scanning, connection, state monitors and the info,
 * time and battery commands. Scanning runs one ScanCallback at a time, and a timeout posted on the
 * main looper stops it after SCAN_PERIOD_MS. A connect stops scanning, drops any current link and
 * parks the caller's callback. It then hands requestDeviceInfo to HWDeviceMgr as the hook to run
 * once the link is up. The device-info reply, decoded by convert, makes HWDeviceMgr mark the
 * device connected or failed. The resulting state change comes back through getDeviceListener into
 * onStateChanged, which notifies every monitor and then answers the parked callback.
 */
package com.huawei.hiresearch.sensorprosdk.service.devicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.BTDeviceCommand;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 设备管理服务（服务ID 0x01）：扫描、连接、状态监听、设备信息、电量、时间。
 * <p>
 * 命令：1 设备信息（回包 01 名称，02 版本），2 设置时间（下发 01 04 秒数，02 02 时区分钟；回包 01 04 设备时间秒数），
 * 3 电量（回包 01 01 百分比）。
 */
public class DeviceManagerService extends SensorBaseService {
    /**
     * Passed to the base class. The command IDs below are matched against data[1] in convert.
     */
    public static final int SERVICE_ID = 0x01;
    public static final int CMD_DEVICE_INFO = 1;
    public static final int CMD_SET_TIME = 2;
    public static final int CMD_BATTERY = 3;

    /**
     * 蓝牙不可用
     */
    public static final int ERR_BLUETOOTH_UNAVAILABLE = 120001;

    /**
     * 连接失败
     */
    public static final int ERR_CONNECT_FAILED = 120003;

    /**
     * 扫描时长
     */
    private static final long SCAN_PERIOD_MS = 30000L;

    private static final String TAG = "DeviceManagerService";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DeviceManagerService instance;

    /**
     * Only the scan timeout is posted here, which is why cancelBTDeviceDiscovery can clear the
     * whole queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by tag, so registering an existing tag replaces its monitor, and monitors are notified
     * in registration order. Every access locks on the map.
     */
    private final Map<String, SensorProDeviceStateCallback> stateMonitors = new LinkedHashMap<>();
    /**
     * Set by connect and taken at most once by onStateChanged. A later connect overwrites one that
     * was never answered.
     */
    private SensorProCallback<String> pendingConnectCallback;
    private ScanCallback scanCallback;
    private SensorProDeviceDiscoverCallback discoverCallback;

    private DeviceManagerService() {
        super(SERVICE_ID);
    }

    public static DeviceManagerService getInstance() {
        if (instance == null) {
            synchronized (DeviceManagerService.class) {
                if (instance == null) {
                    instance = new DeviceManagerService();
                }
            }
        }
        return instance;
    }

    @Override
    public IBaseResponseCallback<DeviceInfo> getDeviceListener() {
        return (state, deviceInfo) -> onStateChanged(state, deviceInfo);
    }

    private void onStateChanged(int state, DeviceInfo deviceInfo) {
        // Because && binds tighter than ||, STATE_CONNECTED always claims the pending callback. A
        // disconnect or failure claims it only while the manager is no longer CONNECTING.
        SensorProCallback<String> connectCallback = null;
        // The old link's end, heard after a new connect began, is not the new connect's answer.
        if (state == HWDeviceMgr.STATE_CONNECTED || (state == HWDeviceMgr.STATE_DISCONNECTED
            || state == HWDeviceMgr.STATE_CONNECT_FAILED)
            && HWDeviceMgr.getInstance().getmDeviceConnectState() != HWDeviceMgr.STATE_CONNECTING) {
            connectCallback = pendingConnectCallback;
            pendingConnectCallback = null;
        }
        if (state == HWDeviceMgr.STATE_DISCONNECTED || state == HWDeviceMgr.STATE_CONNECT_FAILED) {
            destory();
        }
        SensorProDeviceInfo info = new SensorProDeviceInfo();
        info.setDeviceIdentify(deviceInfo.getDeviceIdentify());
        info.setDeviceName(deviceInfo.getDeviceName());
        List<SensorProDeviceStateCallback> monitors;
        synchronized (stateMonitors) {
            // Monitors are copied under the lock and called outside it, so a monitor may register
            // or remove itself while being notified.
            monitors = new ArrayList<>(stateMonitors.values());
        }
        for (SensorProDeviceStateCallback monitor : monitors) {
            monitor.onResponse(state, info);
        }
        // Monitors hear the state first. The connect caller then gets (0, identify) on success, or
        // ERR_CONNECT_FAILED with null for a disconnect or failure.
        if (connectCallback != null) {
            if (state == HWDeviceMgr.STATE_CONNECTED) {
                connectCallback.onResponse(0, deviceInfo.getDeviceIdentify());
            } else {
                connectCallback.onResponse(ERR_CONNECT_FAILED, null);
            }
        }
    }

    /**
     * 扫描名称以过滤名称开头的BLE设备，每个设备报告一次；SCAN_PERIOD_MS 后或取消时结束
     */
    public void discoverDevice(List<String> filterNames, SensorProDeviceDiscoverCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        // Returns before cancelling, so a scan already running keeps going when the adapter is
        // missing or disabled.
        if (scanner == null) {
            callback.onFailure(ERR_BLUETOOTH_UNAVAILABLE);
            return;
        }
        // Ends any earlier scan first, which sends that scan's onDeviceDiscoveryFinished before
        // the new one starts.
        cancelBTDeviceDiscovery();
        // Addresses seen in this scan. A result with no name returns before its address is added,
        // so a later named result can still be reported. A name that matches no filter is added
        // and never checked again.
        Set<String> found = new HashSet<>();
        discoverCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                // Prefers the name advertised in the scan record and falls back to the
                // system-known device name.
                String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                    ? result.getScanRecord().getDeviceName() : device.getName();
                if (name == null || !found.add(device.getAddress())) {
                    return;
                }
                // The first matching prefix reports the device once. An empty filter list reports
                // nothing.
                for (String filterName : filterNames) {
                    if (name.startsWith(filterName)) {
                        callback.onDeviceDiscovered(device, result.getRssi(),
                            result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                        return;
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // The pending timeout is not removed here; it still ends the scan and sends the
                // finished notice later.
                callback.onFailure(ERR_BLUETOOTH_UNAVAILABLE);
            }
        };
        // The timeout is posted before startScan, and cancelBTDeviceDiscovery removes it again.
        mainHandler.postDelayed(this::cancelBTDeviceDiscovery, SCAN_PERIOD_MS);
        scanner.startScan(scanCallback);
    }

    /**
     * 停止扫描并通知扫描结束
     */
    public void cancelBTDeviceDiscovery() {
        mainHandler.removeCallbacksAndMessages(null);
        // Both fields are cleared before anything else, so only the first of a manual cancel and
        // the timeout stops the scan and sends the finished notice. Later calls return at the null
        // check.
        ScanCallback callback = scanCallback;
        SensorProDeviceDiscoverCallback discover = discoverCallback;
        scanCallback = null;
        discoverCallback = null;
        if (callback == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        // discoverCallback is set together with scanCallback in discoverDevice, so it is present
        // whenever a scan callback was.
        discover.onDeviceDiscoveryFinished();
    }

    public void registerStateMonitor(String tag, SensorProDeviceStateCallback callback) {
        synchronized (stateMonitors) {
            stateMonitors.put(tag, callback);
        }
    }

    public void removeStateMonitor(String tag) {
        synchronized (stateMonitors) {
            stateMonitors.remove(tag);
        }
    }

    /**
     * 连接设备：GATT 就绪后请求设备信息，回包到达即连接成功；callback 得到 (0, MAC)
     */
    public void connectSelectedDevice(BluetoothDevice device, SensorProCallback<String> callback) {
        connect(device, device.getName(), callback);
    }

    /**
     * 按 MAC 直接连接（无需扫描）
     */
    public void directConnectDevice(SensorProDeviceInfo deviceInfo, SensorProCallback<String> callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onResponse(ERR_BLUETOOTH_UNAVAILABLE, null);
            return;
        }
        // The identifier is upper-cased because BluetoothAdapter.getRemoteDevice accepts only
        // upper-case hex addresses.
        connect(adapter.getRemoteDevice(deviceInfo.getDeviceIdentify().toUpperCase()), deviceInfo.getDeviceName(),
            callback);
    }

    private void connect(BluetoothDevice device, String deviceName, SensorProCallback<String> callback) {
        cancelBTDeviceDiscovery();
        // A link that is connected or still connecting is dropped before the new attempt starts.
        if (HWDeviceMgr.getInstance().getmDeviceConnectState() == HWDeviceMgr.STATE_CONNECTED
            || HWDeviceMgr.getInstance().getmDeviceConnectState() == HWDeviceMgr.STATE_CONNECTING) {
            HWDeviceMgr.getInstance().disconnect();
        }
        // Stored after the disconnect call, so a disconnect report delivered within that call
        // finds the previous callback, not this one.
        pendingConnectCallback = callback;
        HWDeviceMgr.getInstance().connect(device, deviceName, this::requestDeviceInfo);
    }

    /**
     * 握手：请求设备信息（连接中状态，直接发送）
     */
    private void requestDeviceInfo() {
        // The reply handler is registered before the command is sent, so it is in place when the
        // answer arrives.
        addToList(CMD_DEVICE_INFO, (IBaseResponseCallback<Map<String, String>>) (errorCode, info) -> {
            // 100000 is the success code convert returns for command 1. Tag "01" carries the name
            // as hex text. A reply without it still counts as connected, with a null name.
            if (errorCode == 100000 && info != null) {
                HWDeviceMgr.getInstance().onDeviceConnected(info.get("01") == null ? null
                    : HEXUtils.hexToString(info.get("01")));
            } else {
                HWDeviceMgr.getInstance().connectFailed();
            }
        });
        BTDeviceCommand command = new BTDeviceCommand();
        command.setServiceID(SERVICE_ID);
        command.setCommandID(CMD_DEVICE_INFO);
        command.setDataContent(new byte[0]);
        HWDeviceMgr.getInstance().sendDeviceData(command);
    }

    /**
     * 解除配对：断开（若为当前设备）并从已用设备列表移除；callback 得到 (0, MAC)
     */
    public void removeConnectedDevice(SensorProDeviceInfo deviceInfo, SensorProCallback<String> callback) {
        DeviceInfo current = HWDeviceMgr.getInstance().getCurrentDevice();
        // Identifiers are compared case-insensitively. Only the current device is disconnected,
        // but removal from the used list always happens, and a null callback is allowed.
        if (current != null && current.getDeviceIdentify().equalsIgnoreCase(deviceInfo.getDeviceIdentify())) {
            HWDeviceMgr.getInstance().disconnect();
        }
        HWDeviceMgr.getInstance().removeUsedDevice(deviceInfo.getDeviceIdentify());
        if (callback != null) {
            callback.onResponse(0, deviceInfo.getDeviceIdentify());
        }
    }

    public void disConnect() {
        HWDeviceMgr.getInstance().disconnect();
    }

    public void disConnect(SensorProDeviceInfo deviceInfo) {
        DeviceInfo current = HWDeviceMgr.getInstance().getCurrentDevice();
        // A null deviceInfo or a different current device leaves the link untouched.
        if (current != null && deviceInfo != null
            && current.getDeviceIdentify().equalsIgnoreCase(deviceInfo.getDeviceIdentify())) {
            HWDeviceMgr.getInstance().disconnect();
        }
    }

    /**
     * 重连：未连接时按 MAC 直接连接
     */
    public void startReConnectThread(SensorProDeviceInfo deviceInfo, int rssi) {
        LogUtils.info(TAG, "reconnect rssi=" + rssi);
        // The rssi is only logged. A connect is tried only when checkDeviceHealth returns false,
        // and its result is just logged.
        if (!checkDeviceHealth()) {
            directConnectDevice(deviceInfo, (errorCode, mac) -> LogUtils.info(TAG, "reconnect: " + errorCode));
        }
    }

    /**
     * 已连接设备，未连接时为 null
     */
    public DeviceInfo getConnectDeviceInfo() {
        return checkDeviceHealth() ? HWDeviceMgr.getInstance().getCurrentDevice() : null;
    }

    /**
     * 当前设备（连接中或已连接），无则为 null
     */
    public DeviceInfo getCurrentDeviceInfo() {
        return HWDeviceMgr.getInstance().getCurrentDevice();
    }

    /**
     * 设置设备时间
     *
     * @param time 毫秒时间戳
     */
    public void setDeviceTime(long time, IBaseResponseCallback callback) {
        // getOffset(time) includes any daylight-saving shift at that instant. UTC+8 gives 28800000
        // / 60000 = 480 minutes.
        int offsetMinutes = TimeZone.getDefault().getOffset(time) / 60000;
        // Milliseconds become whole seconds for the 4-byte field 01, and the minute offset fills
        // the 2-byte field 02.
        String tlv = "0104" + HEXUtils.int2Uint32Hex(time / 1000) + "0202" + HEXUtils.int2Uint16Hex(offsetMinutes);
        sendDeviceCommand(CMD_SET_TIME, tlv, callback);
    }

    public void getBattery(IBaseResponseCallback<Integer> callback) {
        // An empty payload is sent; the percentage comes back as tag 01 and is decoded in convert.
        sendDeviceCommand(CMD_BATTERY, "", callback);
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        Map<String, String> values = new LinkedHashMap<>();
        try {
            // substring(4) skips the two leading bytes (service and command ID; data[1] is read
            // below). A repeated tag keeps the last value.
            for (TLV tlv : TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4)).tlvs) {
                values.put(tlv.getTag(), tlv.getValue());
            }
        } catch (TLVException e) {
            LogUtils.error(TAG, "convert: " + e.getMessage());
            // A TLV parse error yields code -1 with no data.
            return new ReturnObject<>(-1, null);
        }
        switch (data[1]) {
            case CMD_DEVICE_INFO:
                // The whole tag map is returned; the connect handshake reads only "01".
                return new ReturnObject<>(100000, values);
            case CMD_SET_TIME:
            case CMD_BATTERY:
                String value = values.get("01");
                // The hex value is parsed as a long and cast to int, so 01 01 64 gives a battery
                // of 100. A reply missing tag 01 gives -1 and null.
                return new ReturnObject<>(value == null ? -1 : 100000,
                    value == null ? null : (int) Long.parseLong(value, 16));
            default:
                // Any other command ID yields null rather than a ReturnObject.
                return null;
        }
    }
}
