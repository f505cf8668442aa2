package com.huawei.hiresearch.sensorprosdk.datatype.Respiration;

/**
 * RespirationData
 */
public class RespirationData {
}
