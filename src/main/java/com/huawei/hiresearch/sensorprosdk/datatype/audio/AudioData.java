package com.huawei.hiresearch.sensorprosdk.datatype.audio;

/**
 * AudioData
 */
public class AudioData {
}
