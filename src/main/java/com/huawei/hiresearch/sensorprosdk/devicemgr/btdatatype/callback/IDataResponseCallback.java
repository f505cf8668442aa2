/*
 * Callback receiving an int error code and the raw bytes of one device response.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.callback;

/**
 * 设备数据回调
 */
public interface IDataResponseCallback {
    void onResponse(int errorCode, byte[] data);
}
