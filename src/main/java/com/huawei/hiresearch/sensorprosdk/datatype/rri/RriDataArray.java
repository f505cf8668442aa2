package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RriDataArray
 */
public class RriDataArray {
}
