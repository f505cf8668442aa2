package com.huawei.hiresearch.sensorprosdk.provider.callback;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;

/**
 * 设备连接状态回调：errorCode 为连接状态（1 连接中，2 已连接，3/4 已断开）
 */
public interface SensorProDeviceStateCallback extends SensorProCallback<SensorProDeviceInfo> {
}
