/*
 * Holds one regular sleep record from the Kit's SLEEP read and turns it into a SleepData.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.health;

import com.huawei.hiresearch.common.model.health.SleepData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit常规睡眠数据
 */
public class InnerCommonSleepData implements IConvert<SleepData> {
    private long startTime;
    private long endTime;
    private int deepSleep;
    private int lightSleep;
    private int awake;

    /**
     * Only deep, light and awake are copied, so remSleep and score are left unset on the new
     * SleepData.
     */
    @Override
    public SleepData convert() {
        SleepData data = new SleepData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setDeepSleep(deepSleep);
        data.setLightSleep(lightSleep);
        data.setAwake(awake);
        return data;
    }
}
