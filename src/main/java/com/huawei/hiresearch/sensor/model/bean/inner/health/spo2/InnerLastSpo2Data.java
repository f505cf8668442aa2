package com.huawei.hiresearch.sensor.model.bean.inner.health.spo2;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的血氧最后值
 */
public class InnerLastSpo2Data extends InnerValueData {
}
