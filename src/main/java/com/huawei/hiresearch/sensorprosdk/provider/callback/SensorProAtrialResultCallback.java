/*
 * Callback answering with an error code, a result list and one extra object, plus stage-of-stages
 * progress.
 */
package com.huawei.hiresearch.sensorprosdk.provider.callback;

import java.util.List;

/**
 * 房颤结果回调
 *
 * @param <T> 结果类型
 */
public interface SensorProAtrialResultCallback<T> {
    void onResponse(int errorCode, List<T> results, Object extra);

    void onProgress(int stage, int stages);
}
