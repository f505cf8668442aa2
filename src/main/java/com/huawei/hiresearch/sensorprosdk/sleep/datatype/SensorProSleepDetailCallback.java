/*
 * Delivers an error code with a result of type T, and progress as a count done out of a total.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * 睡眠分析回调
 *
 * @param <T> 结果类型
 */
public interface SensorProSleepDetailCallback<T> {
    void onResponse(int errorCode, T data);

    void onProgress(int progress, int total);
}
