package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * AtrialDataInfo
 */
public class AtrialDataInfo {
}
