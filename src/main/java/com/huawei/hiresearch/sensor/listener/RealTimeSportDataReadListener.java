package com.huawei.hiresearch.sensor.listener;

/**
 * 实时运动数据监听
 *
 * @param <T> 数据类型
 */
public interface RealTimeSportDataReadListener<T> extends RealTimeDataReadListener<T> {
}
