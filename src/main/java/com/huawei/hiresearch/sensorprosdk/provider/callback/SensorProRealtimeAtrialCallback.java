/*
 * Extends the generic SensorPro callback with a push of each ActiveAtrialEcgInfo sample and a
 * separate integer error report.
 */
package com.huawei.hiresearch.sensorprosdk.provider.callback;

import com.huawei.hiresearch.sensorprosdk.datatype.ecg.ActiveAtrialEcgInfo;

/**
 * 实时房颤心电回调
 *
 * @param <T> 数据类型
 */
public interface SensorProRealtimeAtrialCallback<T> extends SensorProCallback<T> {
    void onDataChanged(ActiveAtrialEcgInfo ecgInfo);

    void onError(int errorCode);
}
