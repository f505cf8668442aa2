/*
 * Walk record whose constructor fixes sportType to the Kit's WALK type.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport;

import com.huawei.hihealthkit.data.HiHealthDataType;

/**
 * Kit单次步行数据
 */
public class InnerWalkData extends InnerSportData {
    public InnerWalkData() {
        super(HiHealthDataType.WALK);
    }
}
