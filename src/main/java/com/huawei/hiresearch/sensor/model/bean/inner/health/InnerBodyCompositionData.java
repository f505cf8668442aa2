/*
 * Holds one body composition record from the Kit and turns it into a BodyCompositionData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.BodyCompositionData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit体组分数据
 */
public class InnerBodyCompositionData implements IConvert<BodyCompositionData> {
    private long startTime;
    private long endTime;
    private double weight;
    private double bodyFatRate;
    private double bmi;

    /**
     * Copies every field one-to-one, with no unit conversion or rounding, so the values keep the
     * Kit's units.
     */
    @Override
    public BodyCompositionData convert() {
        BodyCompositionData data = new BodyCompositionData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setWeight(weight);
        data.setBodyFatRate(bodyFatRate);
        data.setBmi(bmi);
        return data;
    }
}
