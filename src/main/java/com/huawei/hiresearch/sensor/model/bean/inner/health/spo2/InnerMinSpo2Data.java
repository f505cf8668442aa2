package com.huawei.hiresearch.sensor.model.bean.inner.health.spo2;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的血氧最小值
 */
public class InnerMinSpo2Data extends InnerValueData {
}
