/*
 * Holds one day's merged sport totals; SportService gets a list of these from
 * DataMergeUtils.mergeSportSum and converts each into a SportSumData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport.sum;

import com.huawei.hiresearch.common.model.sport.SportSumData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

import lombok.AllArgsConstructor;

/**
 * 合并后的一天运动总和：步数、距离、热量和爬高
 */
@AllArgsConstructor
public class InnerSportSumData implements IConvert<SportSumData> {
    /**
     * The all-args constructor takes arguments in field order: the two times, then steps,
     * distance, calorie and altitude. Steps is a double like the other sums.
     */
    private long startTime;
    private long endTime;
    private double steps;
    private double distance;
    private double calorie;
    private double altitude;

    @Override
    public SportSumData convert() {
        SportSumData data = new SportSumData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setSteps(steps);
        data.setDistance(distance);
        data.setCalorie(calorie);
        data.setAltitude(altitude);
        return data;
    }
}
