/*
 * Base for the daily statistic reads, whose fields Gson fills from a Kit record's map.
 */
package com.huawei.hiresearch.sensor.model.bean.inner;

import lombok.Getter;

/**
 * Kit统计值：一天的开始、结束时间和值
 */
@Getter
public class InnerValueData {
    private long startTime;
    private long endTime;
    private double value;
}
