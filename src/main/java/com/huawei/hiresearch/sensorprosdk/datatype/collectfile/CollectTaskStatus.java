package com.huawei.hiresearch.sensorprosdk.datatype.collectfile;

/**
 * CollectTaskStatus
 */
public class CollectTaskStatus {
}
