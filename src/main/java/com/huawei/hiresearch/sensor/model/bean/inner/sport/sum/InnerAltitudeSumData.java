package com.huawei.hiresearch.sensor.model.bean.inner.sport.sum;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;

/**
 * 每天的爬高总和
 */
public class InnerAltitudeSumData extends InnerValueData {
}
