/*
 * Produces ECG command strings. generateUniteCommand passes the type and length constants to a_2.B
 * and then appends the scene, default "4000". generateStopCommand writes the same constants
 * directly, followed by "0000". Clear-flash and config-read return null.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom.generators;

import ai.onnxruntime.a_2;

import com.huawei.hiresearch.sensorprosdk.service.custom.CommandGenerator;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

public class ECGCommandGenerator implements CommandGenerator {
    private static final int UNITE_COLLECT_COMMAND_LENGTH = 2;
    private String mScene = "4000";
    private static final int UNITE_COLLECT_COMMAND_TYPE = 0x1;
    private static final String UNITE_COLLECT_COMMAND_VALUE_STOP = "0000";

    public ECGCommandGenerator() {
    }

    @Override
    public String generateStopCommand() {
        String command = HEXUtils.intToHex(UNITE_COLLECT_COMMAND_TYPE)
            + HEXUtils.intToHex(UNITE_COLLECT_COMMAND_LENGTH) + UNITE_COLLECT_COMMAND_VALUE_STOP;
        return command;
    }

    @Override
    public String generateUniteCommand() {
        StringBuilder commandBuilder = new StringBuilder();
        a_2.B(UNITE_COLLECT_COMMAND_TYPE, UNITE_COLLECT_COMMAND_LENGTH,
            commandBuilder);
        commandBuilder.append(mScene);
        return commandBuilder.toString();
    }

    /**
     * Returns null, as generateConfigReadCommand does, so callers must check before sending.
     */
    @Override
    public String generateClearFlashCommand(int clearAll) {
        return null;
    }

    @Override
    public String generateConfigReadCommand() {
        return null;
    }

    /**
     * The scene is appended as given while the declared length stays UNITE_COLLECT_COMMAND_LENGTH,
     * so keep it four characters like the default.
     */
    public ECGCommandGenerator setScene(String scene) {
        this.mScene = scene;
        return this;
    }

}
