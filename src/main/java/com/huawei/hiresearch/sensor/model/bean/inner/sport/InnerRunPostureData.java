/*
 * Holds one running posture summary from the RUN_POSTURE read and copies it into a RunPostureData.
 * InnerRunPostureDetailData reuses these fields and convert for RUN_POSTURE_DETAIL samples.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport;

import com.huawei.hiresearch.common.model.sport.RunPostureData;
import com.huawei.hiresearch.sensor.interfaces.IConvert;

/**
 * Kit跑姿数据
 */
public class InnerRunPostureData implements IConvert<RunPostureData> {
    /**
     * Gson fills these from the Kit map by field name, because the class has no setters.
     */
    private long startTime;
    private long endTime;
    private int groundContactTime;
    private int cadence;
    private int strideLength;

    @Override
    public RunPostureData convert() {
        RunPostureData data = new RunPostureData();
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setGroundContactTime(groundContactTime);
        data.setCadence(cadence);
        data.setStrideLength(strideLength);
        return data;
    }
}
