package com.huawei.hiresearch.sensorprosdk.datatype.alarm;

/**
 * AlarmClock
 */
public class AlarmClock {
}
