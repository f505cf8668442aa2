/*
 * Sends a file-transfer response holding a list of long lists to Flutter as a code and data map in
 * fastjson JSON. If building or sending that reply throws, it logs the error and sends a second
 * reply that holds only the code.
 */
package app.bridge.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;
import sender.ResultSender;

public final class RriDataCallback implements SensorProTransFileCallback {
    public final SensorProPlugin owner;
    public final Result replyChannel;

    public RriDataCallback(SensorProPlugin hwSDKPlugin, Result methodResult) {
        this.owner = hwSDKPlugin;
        this.replyChannel = methodResult;
    }

    @Override
    public final void onResponse(int code, Object response) {
        List<List<Long>> resultList = (List<List<Long>>) response;
        ResultSender resultSender = owner.resultSender;
        HashMap<String, Object> hwCallback = new HashMap<>();
        hwCallback.put("code", code);
        Result methodResult = replyChannel;
        try {
            // A null list becomes []; an exception from serialization or from the send is caught
            // below.
            hwCallback.put("data", resultList == null ? new ArrayList<>() : resultList);
            resultSender.send(methodResult, JSON.toJSONString(hwCallback));
        } catch (Exception e) {
            Log.e("HW-SDK", "发送RRI数据失败", e);
            // The data entry is set to null, and fastjson omits null map values by default, so the
            // fallback reply carries just the code.
            hwCallback.put("data", null);
            resultSender.send(methodResult, JSON.toJSONString(hwCallback));
        }
    }


    @Override
        public final void onProgress(Progress progress) {
        JSON.toJSONString(progress);
    }
}
