/*
 * Process-wide singleton that fans out device connection changes to callbacks registered by key.
 * HWDeviceMgr's state changes reach notifyState, which passes each listener the DeviceInfo's
 * connect state as the error code along with the info itself. init resets HWDeviceMgr's link
 * state.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr;

import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备连接状态监听：HWDeviceMgr 的每次状态变化分发给所有监听者（错误码为连接状态）
 */
public class DeviceStatusMonitor {
    private static final DeviceStatusMonitor LISTENER = new DeviceStatusMonitor();

    /**
     * Insertion-ordered, so callbacks are called in the order their keys were first added; putting
     * an existing key replaces its callback but keeps its place.
     */
    private final Map<String, IBaseResponseCallback<DeviceInfo>> listeners = new LinkedHashMap<>();

    public static DeviceStatusMonitor getListener() {
        return LISTENER;
    }

    /**
     * 初始化：清除上次连接状态
     */
    public void init() {
        HWDeviceMgr.getInstance().init();
    }

    public void addListener(String key, IBaseResponseCallback<DeviceInfo> callback) {
        synchronized (listeners) {
            listeners.put(key, callback);
        }
    }

    public void removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    /**
     * 通知所有监听者
     *
     * @param deviceInfo 设备信息（含连接状态）
     */
    public void notifyState(DeviceInfo deviceInfo) {
        // The snapshot is taken under the lock and the callbacks run outside it, so a callback may
        // add or remove listeners without a ConcurrentModificationException; such changes take
        // effect from the next notification.
        List<IBaseResponseCallback<DeviceInfo>> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        for (IBaseResponseCallback<DeviceInfo> callback : copy) {
            callback.onResponse(deviceInfo.getDeviceConnectState(), deviceInfo);
        }
    }
}
