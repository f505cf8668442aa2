/*
 * Holds one blood sugar reading from the Kit and copies it into a BloodSugarData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health.bloodsugar;

import com.huawei.hiresearch.common.model.health.BloodSugarData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit血糖数据
 */
public class InnerBloodSugarData implements IConvert<BloodSugarData> {
    /**
     * Filled by Gson in queryData by field name; a field with no matching key stays at 0.
     */
    private long startTime;
    private long endTime;
    private double level;

    @Override
    public BloodSugarData convert() {
        BloodSugarData data = new BloodSugarData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setLevel(level);
        return data;
    }
}
