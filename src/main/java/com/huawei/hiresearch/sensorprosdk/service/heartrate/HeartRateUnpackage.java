package com.huawei.hiresearch.sensorprosdk.service.heartrate;

import com.huawei.hiresearch.sensorprosdk.datatype.heart.HeartRateInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RealTimeRriData;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率服务被动数据解析。格式属于第二部分，此处尚未实现。
 */
public class HeartRateUnpackage {
    private HeartRateUnpackage() {
    }

    public static ReturnObject<List<HeartRateInfo>> getHeartRateInfo(byte[] data) {
        return new ReturnObject<>(100000, new ArrayList<>());
    }

    public static ReturnObject<RealTimeRriData> getRRiRealTimeData(byte[] data) {
        return new ReturnObject<>(100000, null);
    }
}
