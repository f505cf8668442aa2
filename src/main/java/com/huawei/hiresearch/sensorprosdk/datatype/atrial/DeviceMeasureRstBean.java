package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * DeviceMeasureRstBean
 */
public class DeviceMeasureRstBean {
}
