package com.huawei.hiresearch.sensor.interfaces;

/**
 * 内部数据转换为对外数据
 *
 * @param <T> 对外数据类型
 */
public interface IConvert<T> {
    T convert();
}
