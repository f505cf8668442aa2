/*
 * Contract for an object that releases the resources it holds.
 */
package com.huawei.hiresearch.sensor.interfaces;

/**
 * 释放资源
 */
public interface IDispose {
    void dispose();
}
