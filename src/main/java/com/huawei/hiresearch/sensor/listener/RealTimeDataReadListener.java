/*
 * Callback pair for a real-time read: each value goes to onData, and a failure goes to onFailure
 * with its response.
 */
package com.huawei.hiresearch.sensor.listener;

import com.huawei.hiresearch.common.model.response.MessageResponse;

/**
 * 实时数据监听
 *
 * @param <T> 数据类型
 */
public interface RealTimeDataReadListener<T> {
    void onData(T data);

    void onFailure(MessageResponse response);
}
