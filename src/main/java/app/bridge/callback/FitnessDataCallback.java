/*
 * Replies to Flutter calls for fitness and sleep data from the SDK, choosing the payload type by
 * the kind given at construction. Kinds 0, 1 and 2 and any unknown kind put raw bytes into a code
 * and data map; kind 3 sends fitness detail data and kind 4 sends sleep algorithm detail data.
 * Each reply is one fastjson string sent through the owner's result sender on the stored reply
 * channel.
 */
package app.bridge.callback;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;

import java.util.ArrayList;
import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * 运动与睡眠数据回调
 */
public final class FitnessDataCallback implements SensorProCallback, SensorProSleepDetailCallback {
    public final SensorProPlugin owner;
    public final Result replyChannel;

    /**
     * Chooses the reply branch in onResponse; it is fixed at construction.
     */
    public final int kind;

    public FitnessDataCallback(SensorProPlugin owner, Result replyChannel, int callbackKind) {
        this.kind = callbackKind;
        this.owner = owner;
        this.replyChannel = replyChannel;
    }


    @Override
    public final void onResponse(int code, Object response) {
        switch (kind) {
            case 0:
                 byte[] timingData = (byte[]) response;
                String timingStr = JSON.toJSONString(timingData);

                HashMap<String, Object> hwCallback = new HashMap<>();
                hwCallback.put("code", code);
                // The bytes go into the map unchanged, so fastjson writes them as a Base64 string.
                hwCallback.put("data", timingData);

                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback));
                return;
            case 1:
                byte[] dietData = (byte[]) response;
                String dietStr = JSON.toJSONString(dietData);

                HashMap<String, Object> hwCallback1 = new HashMap<>();
                hwCallback1.put("code", code);
                hwCallback1.put("data", dietData);

                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback1));
                return;
            case 2:
                 byte[] dataReport = (byte[]) response;

                HashMap<String, Object> hwCallback2 = new HashMap<>();
                hwCallback2.put("code", code);
                hwCallback2.put("data", dataReport);

                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback2));

                return;

            case 3:
                FitnessDetailData detailData = (FitnessDetailData) response;

                HashMap<String, Object> hwCallback3 = new HashMap<>();
                hwCallback3.put("code", code);
                // A null detail is replaced by a newly constructed FitnessDetailData, so data is
                // always an object.
                hwCallback3.put("data", detailData == null ? new FitnessDetailData() : detailData);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback3));
                return;
            case 4:
                 SleepAlgDetailData data = (SleepAlgDetailData) response;
                HashMap<String, Object> hwCallback4 = new HashMap<>();
                hwCallback4.put("code", code);
                // Kind 4 replaces a null object and each of its three null lists with empty
                // values, so the receiver can read statistics, samples and error codes without
                // null checks.
                if (data == null) {
                    data = new SleepAlgDetailData();
                }
                if (data.getSleepAlgStatisticDataArray() == null) {
                    data.setSleepAlgStatisticDataArray(new ArrayList<>());
                }
                if (data.getSleepAlgSampleDataArray() == null) {
                    data.setSleepAlgSampleDataArray(new ArrayList<>());
                }
                if (data.getErrCodeArr() == null) {
                    data.setErrCodeArr(new ArrayList<>());
                }
                hwCallback4.put("data", data);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback4));
                return;
            default:
                // Any kind other than 0 to 4 must deliver a byte array, or this cast throws
                // ClassCastException.
                byte[] resultByCode = (byte[]) response;
                String byCode = JSON.toJSONString(resultByCode);
                HashMap<String, Object> hwCallback5 = new HashMap<>();
                hwCallback5.put("code", code);
                hwCallback5.put("data", resultByCode);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback5));
                return;

        }
    }

    @Override
    public void onProgress(int i, int j) {
    }
}
