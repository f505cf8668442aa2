package com.huawei.hiresearch.sensorprosdk.datatype.rri;

/**
 * RRIData
 */
public class RRIData {
}
