/*
 * Turns wearable discovery callbacks into JSON events on a Flutter event stream. Each Bluetooth
 * device found becomes a SensorProDeviceInfo, wrapped with code "0" and sent through the plugin's
 * result sender. A discovery failure sends only its error code, and the end of discovery just sets
 * finished.
 */
package app.dispatch;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.bridge.callback.SensorProPlugin;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;

import io.flutter.plugin.common.EventChannel.EventSink;

import java.util.HashMap;

/**
 * Sends each wearable the scan finds to the scan stream as JSON {code:"0", data:device}, with the
 * address as deviceIdentify, and a failure as {code:"<errorCode>"}.
 */
public final class ScanCallback implements SensorProDeviceDiscoverCallback {
    public final SensorProPlugin plugin;
    public final EventSink eventSink;
    /** Set when the discovery has finished. */
    public boolean finished;

    public ScanCallback(SensorProPlugin plugin, EventSink eventSink, boolean finished) {
        this.plugin = plugin;
        this.eventSink = eventSink;
        this.finished = finished;
    }

    @Override
    public void onDeviceDiscovered(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A failure to build or send one device is logged and swallowed, so it does not propagate
        // back into the SDK's discovery callback.
        try {
            SensorProDeviceInfo info = new SensorProDeviceInfo();
            // The Bluetooth address serves as the device identifier; rssi and scanRecord are not
            // used.
            info.setDeviceIdentify(device.getAddress());
            info.setDeviceName(device.getName());
            HashMap<String, Object> response = new HashMap<>();
            response.put("code", "0");
            response.put("data", info);
            plugin.resultSender.sendEvent(eventSink, JSON.toJSONString(response));
        } catch (Exception e) {
            Log.e("HW-SDK", "扫描到设备发送失败", e);
        }
    }

    @Override
    public void onDeviceDiscoveryFinished() {
        finished = true;
    }

    @Override
    public void onFailure(int errorCode) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("code", String.valueOf(errorCode));
        // Example: errorCode 3 gives {"code":"3"} with no data key; unlike a discovered device, a
        // send failure here is not caught.
        plugin.resultSender.sendEvent(eventSink, JSON.toJSONString(response));
    }
}
