/*
 * Builds commands for simultaneous live and on-device collection by keeping two
 * ConfigCommandGenerator instances. Both are rebuilt by buildCollectCommand, and only the offline
 * one is built with local storage on. The PPG and light setters change whichever instance they
 * target. That means they must run after buildCollectCommand, or the rebuild discards them. The
 * unified start command joins both, while stop, flash clearing and config read come from the live
 * instance alone.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom.generators;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.service.custom.CommandGenerator;

/**
 * 实时与离线同时采集：两个 ConfigCommandGenerator（实时、存储到设备）的命令相接
 */
public class MultiConfigCommandGenerator implements CommandGenerator {
    /**
     * Default instances let the setters and the generate methods work before buildCollectCommand
     * is ever called.
     */
    private ConfigCommandGenerator activeGenerator = new ConfigCommandGenerator();
    private ConfigCommandGenerator offlineGenerator = new ConfigCommandGenerator();

    /**
     * Copies every collection flag from the configure object. The storage argument passed to
     * buildLocalCollect is the only difference between the live and offline builds.
     */
    private static ConfigCommandGenerator build(SensorProUniteCollectTypeConfigure configure, boolean storage) {
        return new ConfigCommandGenerator().buildCollectAcc(configure.isCollectAcc())
            .buildCollectPpg(configure.isCollectPpg()).buildCollectGyro(configure.isCollectGyro())
            .buildCollectEcg(configure.isCollectEcg()).buildCollectLightParam(configure.isCollectLightParam())
            .buildCollectHeartRate(configure.isCollectHr()).buildCollectSpo2(configure.isCollectSpo2())
            .buildCollectWearState(configure.isCollectWear())
            .buildCollectRri(configure.isCollectRRI(), configure.getRriInterval())
            .buildCollectTemperature(configure.isCollectTemperature())
            .buildCollectRespiration(configure.isCollectRespiration())
            .buildCheckWear(configure.isCheckWearCollect()).buildLocalCollect(storage);
    }

    public MultiConfigCommandGenerator buildCollectCommand(SensorProUniteCollectTypeConfigure activeConfigure,
        SensorProUniteCollectTypeConfigure offlineConfigure) {
        // Replaces both generators outright, so any light mode, frequency or channel set earlier
        // is lost. Call this first.
        activeGenerator = build(activeConfigure, false);
        offlineGenerator = build(offlineConfigure, true);
        return this;
    }

    /**
     * Touches only the offline generator. Live PPG settings go through the setters below with
     * isActive set to true.
     */
    public MultiConfigCommandGenerator buildOfflinePpgCommand(SensorProUnitePPGConfigure ppgConfigure) {
        offlineGenerator.openLightMode(ppgConfigure.getCollectLight().getValue())
            .setCollectHZ(ppgConfigure.getCollectFrequency().getValue())
            .setPpgChanelConfig(ppgConfigure.getCollectChanel().getValue());
        return this;
    }

    public MultiConfigCommandGenerator setOpenLightMode(byte lightMode, boolean isActive) {
        (isActive ? activeGenerator : offlineGenerator).openLightMode(lightMode);
        return this;
    }

    public MultiConfigCommandGenerator setCollectHZ(int collectHz, boolean isActive) {
        (isActive ? activeGenerator : offlineGenerator).setCollectHZ(collectHz);
        return this;
    }

    public MultiConfigCommandGenerator setPpgChanelConfig(int chanel, boolean isActive) {
        (isActive ? activeGenerator : offlineGenerator).setPpgChanelConfig(chanel);
        return this;
    }

    @Override
    public String generateStopCommand() {
        return activeGenerator.generateStopCommand();
    }

    @Override
    public String generateUniteCommand() {
        // Live command first, then offline. Both are hex strings, so the sum is one payload
        // carrying two configurations.
        return activeGenerator.generateUniteCommand() + offlineGenerator.generateUniteCommand();
    }

    @Override
    public String generateClearFlashCommand(int clearAll) {
        // The clearAll value is forwarded unchanged to the live generator only.
        return activeGenerator.generateClearFlashCommand(clearAll);
    }

    @Override
    public String generateConfigReadCommand() {
        return activeGenerator.generateConfigReadCommand();
    }
}
