package com.huawei.hiresearch.sensor.model.bean.inner.sport.sum;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的步数总和
 */
public class InnerStepSumData extends InnerValueData {
}
