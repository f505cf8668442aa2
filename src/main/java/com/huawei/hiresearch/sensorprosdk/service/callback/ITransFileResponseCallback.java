/*
 * Generic transfer callback: progress as a count out of a total, then a final code and typed
 * result.
 */
package com.huawei.hiresearch.sensorprosdk.service.callback;

/**
 * 文件传输结果回调
 *
 * @param <T> 返回数据类型
 */
public interface ITransFileResponseCallback<T> {
    void onProgress(int progress, int total);

    void onResponse(int errorCode, T objData);
}
