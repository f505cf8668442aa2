package com.huawei.hiresearch.sensorprosdk.datatype.transfer;

/**
 * DataMaintFileInformation
 */
public class DataMaintFileInformation {
}
