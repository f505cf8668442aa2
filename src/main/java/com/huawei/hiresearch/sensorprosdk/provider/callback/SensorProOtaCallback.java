/*
 * Interface through which an upgrade reports integer progress, a success signal or an integer
 * error code to its caller.
 */
package com.huawei.hiresearch.sensorprosdk.provider.callback;

/**
 * OTA升级回调
 */
public interface SensorProOtaCallback {
    void onProgress(int progress);

    void onSuccess();

    void onError(int errorCode);
}
