package com.huawei.hiresearch.sensor.model.bean.inner.sport.sum;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的距离总和
 */
public class InnerDistanceSumData extends InnerValueData {
}
