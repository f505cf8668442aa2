/*
 * Answers a Flutter call with a file-transfer result carrying a list of long lists, sent with its
 * code as fastjson JSON through the owner's result sender on the stored reply channel.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * 列表数据回调
 */
 public final class ResultListCallback implements SensorProTransFileCallback {
    public final SensorProPlugin owner;
    public final Result replyChannel;


    public ResultListCallback(SensorProPlugin hwSDKPlugin, Result methodResult) {
        this.owner = hwSDKPlugin;
        this.replyChannel = methodResult;
    }

    @Override
    public final void onResponse(int code, Object response) {
        List<List<Long>> resultList = (List<List<Long>>) response;
        HashMap<String, Object> hwCallback = new HashMap<>();
        hwCallback.put("code", code);
        // A null outer list becomes an empty ArrayList; inner lists are passed as they are, so a
        // null inner element is written as a JSON null.
        hwCallback.put("data", resultList == null ? new ArrayList<>() : resultList);
        owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback));
    }

    @Override
        public final void onProgress(Progress progress) {
        JSON.toJSONString(progress);
    }
}
