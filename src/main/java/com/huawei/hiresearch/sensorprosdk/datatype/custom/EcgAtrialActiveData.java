package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * EcgAtrialActiveData
 */
public class EcgAtrialActiveData {
}
