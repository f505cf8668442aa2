/*
 * Holds a fixed timeout in milliseconds. DEFAULT_TIMEOUT is 60000 ms, which is one minute.
 */
package com.huawei.hiresearch.sensor.config;

/**
 * SDK配置：Kit查询的超时时间（毫秒）
 */
public class SensorConfig {
    public static final int DEFAULT_TIMEOUT = 60000;

    private final int timeout;

    public SensorConfig(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
