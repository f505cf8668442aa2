package com.huawei.hiresearch.sensorprosdk.datatype.ecg;

/**
 * EcgData
 */
public class EcgData {
}
