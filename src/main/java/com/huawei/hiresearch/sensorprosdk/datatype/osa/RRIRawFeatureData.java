package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * RRIRawFeatureData
 */
public class RRIRawFeatureData {
}
