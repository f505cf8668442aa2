/*
 * Receives the atrial task outcome: each result as an Object, or an error code with its data.
 */
package com.huawei.hiresearch.sensorprosdk.service.callback;

/**
 * 房颤测量任务回调
 */
public interface AtrialCallback {
    void onError(int errorCode, Object data);

    void onResult(Object result);
}
