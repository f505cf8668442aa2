/*
 * Holds read and write data-type codes. The constructor replaces a null array with an empty one.
 */
package com.huawei.hiresearch.sensor.config.base;

import java.util.Arrays;

/**
 * Kit授权配置：读、写的Kit数据类型
 */
public class KitDataPermissionConfig {
    private final int[] read;
    private final int[] write;

    public KitDataPermissionConfig(int[] read, int[] write) {
        this.read = read == null ? new int[0] : read;
        this.write = write == null ? new int[0] : write;
    }

    /**
     * 生成Kit可用的配置：去掉重复的类型
     */
    public KitDataPermissionConfig build() {
        // Keeps the first of each repeated code, in order, so read {3, 1, 3} becomes {3, 1}. It
        // returns a new object and leaves this one unchanged.
        return new KitDataPermissionConfig(Arrays.stream(read).distinct().toArray(),
                Arrays.stream(write).distinct().toArray());
    }

    public int[] getRead() {
        return read;
    }

    public int[] getWrite() {
        return write;
    }
}
