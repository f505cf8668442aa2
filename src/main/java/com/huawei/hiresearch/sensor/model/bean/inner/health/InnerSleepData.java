/*
 * Holds one scientific sleep record from the Kit and copies all seven fields, including REM and
 * score, into a SleepData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.SleepData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit专业睡眠数据
 */
public class InnerSleepData implements IConvert<SleepData> {
    private long startTime;
    private long endTime;
    private int deepSleep;
    private int lightSleep;
    private int remSleep;
    private int awake;
    private int score;

    /**
     * Shares SleepData with InnerCommonSleepData, which leaves remSleep and score unset; this
     * convert fills both.
     */
    @Override
    public SleepData convert() {
        SleepData data = new SleepData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setDeepSleep(deepSleep);
        data.setLightSleep(lightSleep);
        data.setRemSleep(remSleep);
        data.setAwake(awake);
        data.setScore(score);
        return data;
    }
}
