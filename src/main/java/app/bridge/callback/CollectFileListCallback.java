/*
 * Answers one pending method-channel call with the list of collected files that the SDK reports
 * through its transfer callback. The reply is a JSON object holding the SDK's code and the list.
 * Progress updates send nothing: only onResponse replies, through the plugin's shared result
 * sender.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

public final class CollectFileListCallback implements SensorProTransFileCallback {
  public final SensorProPlugin plugin;
  public final Result result;

  public CollectFileListCallback(SensorProPlugin plugin, Result result) {
    this.plugin = plugin;
    this.result = result;
  }

  @Override
  public void onProgress(SensorProTransFileCallback.Progress progress) {
    JSON.toJSONString(progress);
  }

  @Override
  public void onResponse(int code, Object result) {
    // A non-List result throws ClassCastException, so no reply is sent.
    List fileInfos = (List) result;
    HashMap<String, Object> response = new HashMap<>();
    response.put("code", code);
    response.put("data", fileInfos);
    this.plugin.resultSender.sendResult(this.result, JSON.toJSONString(response));
  }
}
