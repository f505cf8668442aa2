package com.huawei.hiresearch.sensorprosdk.provider.callback;

/**
 * SDK对外回调
 *
 * @param <T> 返回数据类型
 */
public interface SensorProCallback<T> {
    void onResponse(int errorCode, T data);
}
