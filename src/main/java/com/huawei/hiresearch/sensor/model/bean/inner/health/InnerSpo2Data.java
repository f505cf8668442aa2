/*
 * Holds one day of SpO2 statistics, built through its all-args constructor, and copies them into a
 * Spo2Data.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.Spo2Data;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

import lombok.AllArgsConstructor;

/**
 * 合并后的一天血氧：最大、最小、平均和最后值
 */
@AllArgsConstructor
public class InnerSpo2Data implements IConvert<Spo2Data> {
    /**
     * The constructor takes arguments in field order: startTime, endTime, max, min, mean, last.
     * Swapping two of the doubles still compiles but mixes up the statistics.
     */
    private long startTime;
    private long endTime;
    private double max;
    private double min;
    private double mean;
    private double last;

    @Override
    public Spo2Data convert() {
        Spo2Data data = new Spo2Data();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setMax(max);
        data.setMin(min);
        data.setMean(mean);
        data.setLast(last);
        return data;
    }
}
