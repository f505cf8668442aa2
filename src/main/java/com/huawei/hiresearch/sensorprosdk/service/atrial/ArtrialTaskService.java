/*
 * Contract for a repeated atrial measurement run: start it a given number of times with a service
 * and callback, stop it, and release it.
 */
package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback;

/**
 * 房颤测量任务
 */
public interface ArtrialTaskService {
    void start(int times, AtrialHeartService atrialHeartService, AtrialCallback callback);

    void stop();

    void onDestory();
}
