/*
 * Holds read and write data-type codes and turns them into a KitDataPermissionConfig. Its build
 * replaces null arrays with empty ones and drops duplicate codes.
 */
package com.huawei.hiresearch.sensor.config;

import com.huawei.hiresearch.sensor.config.base.KitDataPermissionConfig;

/**
 * 研究授权配置：需要读、写的Kit数据类型，build后交给Kit
 */
public class HiResearchDataPermissionConfig {
    private final int[] read;
    private final int[] write;

    public HiResearchDataPermissionConfig(int[] read, int[] write) {
        this.read = read;
        this.write = write;
    }

    public KitDataPermissionConfig build() {
        return new KitDataPermissionConfig(read, write).build();
    }
}
