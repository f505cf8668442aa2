/*
 * Run record whose constructor fixes sportType to the Kit's RUN type.
 */
package com.huawei.hiresearch.sensor.model.bean.inner.sport;

import com.huawei.hihealthkit.data.HiHealthDataType;

/**
 * Kit单次跑步数据
 */
public class InnerRunData extends InnerSportData {
    public InnerRunData() {
        super(HiHealthDataType.RUN);
    }
}
