package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Answers readCollectFileInfo with the file list read from the device.
 */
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
    // A non-List result throws ClassCastException, and a null one throws at size(), so no reply is
    // sent in either case.
    List fileInfos = (List) result;
    fileInfos.size();
    HashMap<String, Object> response = new HashMap<>();
    // Always 0, because the SDK code is dropped.
    response.put("code", 0);
    response.put("data", fileInfos);
    this.plugin.resultSender.sendResult(this.result, JSON.toJSONString(response));
  }
}
