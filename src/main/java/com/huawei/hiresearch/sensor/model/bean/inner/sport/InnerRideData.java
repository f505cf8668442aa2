/*
 * Ride record whose constructor fixes sportType to the Kit's RIDE type.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport;

import com.huawei.hihealthkit.data.HiHealthDataType;

/**
 * Kit单次骑行数据
 */
public class InnerRideData extends InnerSportData {
    public InnerRideData() {
        super(HiHealthDataType.RIDE);
    }
}
