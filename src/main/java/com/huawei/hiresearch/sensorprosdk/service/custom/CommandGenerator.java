/*
 * Declares the four command builders a collection session needs: stop, unified start, flash
 * clearing and config read.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom;

/**
 * 采集命令生成器：各方法返回 TLV 十六进制串
 */
public interface CommandGenerator {
    String generateStopCommand();

    String generateUniteCommand();

    String generateClearFlashCommand(int clearAll);

    String generateConfigReadCommand();
}
