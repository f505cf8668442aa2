package com.huawei.hiresearch.sensor.model.bean.inner.sport.sum;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的热量总和
 */
public class InnerCalorieSumData extends InnerValueData {
}
