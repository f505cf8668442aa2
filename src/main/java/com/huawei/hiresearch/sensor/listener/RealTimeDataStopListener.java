/*
 * Receives one response telling whether stopping a real-time read worked.
 */
package com.huawei.hiresearch.sensor.listener;

import com.huawei.hiresearch.common.model.response.MessageResponse;

/**
 * 实时数据停止结果监听
 */
public interface RealTimeDataStopListener {
    void onResult(MessageResponse response);
}
