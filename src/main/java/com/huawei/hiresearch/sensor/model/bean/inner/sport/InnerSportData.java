/*
 * Holds one workout record from the Kit, filled by Gson in queryData, and copies it into a
 * SportData. Each subclass passes its own Kit sport type to the constructor.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport;

import com.huawei.hiresearch.common.model.sport.SportData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit单次运动数据，sportType为Kit的运动类型，由子类给出
 */
public class InnerSportData implements IConvert<SportData> {
    private long startTime;
    private long endTime;
    private double distance;
    private long duration;
    private double calorie;
    private int steps;
    /**
     * Final and set only through the protected constructor, so the subclass alone decides the type
     * that convert copies into SportData.
     */
    private final int sportType;

    protected InnerSportData(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public SportData convert() {
        SportData data = new SportData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setSportType(sportType);
        data.setDistance(distance);
        data.setDuration(duration);
        data.setCalorie(calorie);
        data.setSteps(steps);
        return data;
    }
}
