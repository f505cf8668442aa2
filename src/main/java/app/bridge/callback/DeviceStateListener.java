/*
 * Forwards device state reports from the SDK to an event stream. Each report is first stored on
 * the plugin as its current device and then sent as JSON, with the code as a string and the device
 * info as data. A failure while storing or sending is logged and not thrown back into the SDK.
 */
package app.bridge.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;

import java.util.HashMap;

import io.flutter.plugin.common.EventChannel.EventSink;

public final class DeviceStateListener implements SensorProDeviceStateCallback {
  public final SensorProPlugin plugin;
  public final EventSink eventSink;

  public DeviceStateListener(SensorProPlugin plugin, EventSink eventSink) {
    this.plugin = plugin;
    this.eventSink = eventSink;
  }

  // 设备状态回调
  @Override
  public void onResponse(int code, SensorProDeviceInfo sensorProDeviceInfo) {
    JSON.toJSONString(sensorProDeviceInfo);
    try {
      // "disConnectCurrent" in the plugin reads this field to remove the last reported device.
      this.plugin.connectedDevice = sensorProDeviceInfo;
      HashMap<String, Object> response = new HashMap<>();
      // The code is sent as a string here, while the file callbacks put it in as an int.
      response.put("code", String.valueOf(code));
      response.put("data", sensorProDeviceInfo);
      this.plugin.resultSender.sendEvent(this.eventSink, JSON.toJSONString(response));
    } catch (Exception e) {
      Log.e("HW-SDK", "设备状态发生变化发送失败", e);
    }
  }
}
