package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * FitnessDetailData
 */
public class FitnessDetailData {
}
