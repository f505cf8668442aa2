/*
 * Callback answering with an error code and two results, reporting progress as stage of stages;
 * the three-argument onProgress drops the transfer Progress by default.
 */
package com.huawei.hiresearch.sensorprosdk.provider.callback;

/**
 * 房颤历史回调：结果为两个对象
 *
 * @param <A> 第一个结果
 * @param <B> 第二个结果
 */
public interface SensorProAtrialCallback<A, B> {
    void onResponse(int errorCode, A first, B second);

    void onProgress(int stage, int stages);

    /**
     * 带文件传输进度的阶段通知
     */
    default void onProgress(int stage, int stages, SensorProTransFileCallback.Progress progress) {
        onProgress(stage, stages);
    }
}
