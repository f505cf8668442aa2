/*
 * Holds one blood pressure reading from the Kit and copies it into the common BloodPressureData
 * model.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.BloodPressureData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit血压数据
 */
public class InnerBloodPressureData implements IConvert<BloodPressureData> {
    /**
     * There are no setters: KitBaseService.queryData fills these through Gson by field name, and a
     * key that doesn't match leaves the field at 0.
     */
    private long startTime;
    private long endTime;
    private int systolic;
    private int diastolic;
    private int pulse;

    @Override
    public BloodPressureData convert() {
        BloodPressureData data = new BloodPressureData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setSystolic(systolic);
        data.setDiastolic(diastolic);
        data.setPulse(pulse);
        return data;
    }
}
