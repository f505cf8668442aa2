package com.huawei.hiresearch.sensorprosdk.datatype.sleep;

/**
 * DsStateT
 */
public class DsStateT {
}
