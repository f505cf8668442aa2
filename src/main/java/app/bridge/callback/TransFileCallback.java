/*
 * Reports the result of downloading a numbered data file back to one pending method-channel call.
 * A break in the transfer replies with code 1 and the break-point info. Completion replies with
 * the SDK's code and the finish code as data, and progress updates send nothing.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.datatype.BreakPointInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.files.FinishCode;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel.Result;

public final class TransFileCallback implements SensorProTransFileCallback {
  public final SensorProPlugin plugin;
  public final Result result;

  public TransFileCallback(SensorProPlugin plugin, Result result) {
    this.plugin = plugin;
    this.result = result;
  }

  @Override
  public void onBreak(BreakPointInfo breakPointInfo) {
    JSON.toJSONString(breakPointInfo);
    HashMap<String, Object> response = new HashMap<>();
    response.put("code", 1);
    response.put("data", breakPointInfo);
    this.plugin.resultSender.sendResult(this.result, JSON.toJSONString(response));
  }

  @Override
  public void onProgress(SensorProTransFileCallback.Progress progress) {
    JSON.toJSONString(progress);
  }

  @Override
  public void onResponse(int code, Object result) {
    // A result that is not a FinishCode throws ClassCastException here, so no reply is sent.
    FinishCode finishCode = (FinishCode) result;
    JSON.toJSONString(finishCode);
    HashMap<String, Object> response = new HashMap<>();
    response.put("code", code);
    response.put("data", finishCode);
    this.plugin.resultSender.sendResult(this.result, JSON.toJSONString(response));
  }
}
