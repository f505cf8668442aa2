package com.huawei.hiresearch.sensorprosdk.datatype;

/**
 * BreakPointInfo
 */
public class BreakPointInfo {
}
