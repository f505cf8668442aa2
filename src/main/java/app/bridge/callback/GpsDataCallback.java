/*
 * Answers one pending method-channel call with GPS records from a file transfer, sent as JSON with
 * the SDK's code and the list. Progress updates send nothing, and onResponse sends the single
 * reply.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

public final class GpsDataCallback implements SensorProTransFileCallback {
  public final SensorProPlugin plugin;
  public final Result result;

  public GpsDataCallback(SensorProPlugin plugin, Result result) {
    this.plugin = plugin;
    this.result = result;
  }

  @Override
  public void onProgress(SensorProTransFileCallback.Progress progress) {
    JSON.toJSONString(progress);
  }

  @Override
  public void onResponse(int code, Object result) {
    List gpsDataTypes = (List) result;
    HashMap<String, Object> response = new HashMap<>();
    response.put("code", code);
    // A null result is replaced by an empty list, so the caller still gets an array in data.
    response.put("data", gpsDataTypes == null ? new ArrayList<>() : gpsDataTypes);
    this.plugin.resultSender.sendResult(this.result, JSON.toJSONString(response));
  }
}
