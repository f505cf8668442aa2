/*
 * Answers a Flutter call with a file-transfer result whose payload is a list of integer lists,
 * wrapped with the code as fastjson JSON and sent through the owner's result sender.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * 文件列表回调
 */
 public final class FileListCallback implements SensorProTransFileCallback {
    public final SensorProPlugin owner;
    public final Result replyChannel;



    public FileListCallback(SensorProPlugin hwSDKPlugin, Result methodResult) {
        this.owner = hwSDKPlugin;
        this.replyChannel = methodResult;
    }

    @Override
    public final void onResponse(int code, Object response) {
        List<List<Integer>> result = (List<List<Integer>>) response;
        HashMap<String, Object> hwCallback = new HashMap<>();
        hwCallback.put("code", code);
        // A null payload is not replaced here, and fastjson omits null map values by default, so
        // that reply holds only the code.
        hwCallback.put("data", result);
        owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback));
    }
    @Override
        public final void onProgress(Progress progress) {
        JSON.toJSONString(progress);
    }
}
