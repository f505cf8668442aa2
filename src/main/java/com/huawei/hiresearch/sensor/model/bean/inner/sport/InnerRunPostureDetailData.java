package com.huawei.hiresearch.sensor.model.bean.inner.sport;

/**
 * Kit跑姿明细数据：一次跑步中的每个采样点
 */
public class InnerRunPostureDetailData extends InnerRunPostureData {
}
