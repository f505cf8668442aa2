/*
 * Holds one heart rate sample from the Kit and copies it into a HeartRateData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.HeartRateData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit心率数据
 */
public class InnerHeartRateData implements IConvert<HeartRateData> {
    /**
     * Gson sets these private fields in queryData, matching the Kit map's keys to the field names.
     */
    private long startTime;
    private long endTime;
    private int heartRate;

    @Override
    public HeartRateData convert() {
        HeartRateData data = new HeartRateData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setHeartRate(heartRate);
        return data;
    }
}
