package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * UserProfileConfig
 */
public class UserProfileConfig {
}
