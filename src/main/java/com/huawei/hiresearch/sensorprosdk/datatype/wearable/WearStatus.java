package com.huawei.hiresearch.sensorprosdk.datatype.wearable;

/**
 * WearStatus
 */
public class WearStatus {
}
