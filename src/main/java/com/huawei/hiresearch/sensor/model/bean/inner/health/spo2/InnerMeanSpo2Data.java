package com.huawei.hiresearch.sensor.model.bean.inner.health.spo2;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的血氧平均值
 */
public class InnerMeanSpo2Data extends InnerValueData {
}
