package com.huawei.hiresearch.sensorprosdk.datatype.sedentary;

/**
 * SedentaryData
 */
public class SedentaryData {
}
