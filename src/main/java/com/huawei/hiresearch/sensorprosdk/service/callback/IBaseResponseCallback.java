package com.huawei.hiresearch.sensorprosdk.service.callback;

/**
 * 设备服务回调
 *
 * @param <T> 返回数据类型
 */
public interface IBaseResponseCallback<T> {
    void onResponse(int errorCode, T objData);
}
