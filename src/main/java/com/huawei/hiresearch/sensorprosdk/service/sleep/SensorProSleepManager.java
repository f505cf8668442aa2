package com.huawei.hiresearch.sensorprosdk.service.sleep;

import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

/**
 * 睡眠分析。睡眠文件与算法属于第二部分，此处尚未实现：以 120009 结束。
 */
public class SensorProSleepManager {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final SensorProSleepManager INSTANCE = new SensorProSleepManager();

    public static SensorProSleepManager getInstance() {
        return INSTANCE;
    }

    public void getSleepResult(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void getSleepResultFile(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void getSleepResultV2(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }
}
