/*
 * Immutable request for one device file by type and time range. The end time is kept as a string
 * and parsed back to a number when the command is built.
 */
package com.huawei.hiresearch.sensorprosdk.service.commonfile;

/**
 * 通用文件传输任务：文件类型、开始时间、结束时间、属性
 */
public class CommonFileInfoTask {
    private final int fileType;
    private final int startTime;
    private final String endTime;
    private final int chunkAttribute;

    /**
     * The end time becomes its decimal string, and the attribute defaults to 0.
     */
    public CommonFileInfoTask(CommonFileType fileType, int startTime, int endTime) {
        this(fileType.getValue(), startTime, String.valueOf(endTime), 0);
    }

    /**
     * endTime must hold a decimal number, or Long.parseLong throws when the transfer starts.
     */
    public CommonFileInfoTask(int fileType, int startTime, String endTime, int chunkAttribute) {
        this.fileType = fileType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.chunkAttribute = chunkAttribute;
    }

    public int getFileType() {
        return fileType;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getChunkAttribute() {
        return chunkAttribute;
    }

    /**
     * 通用文件类型（设备侧编号）
     */
    public enum CommonFileType {
        /**
         * The numeric values are the type byte sent in the file-info command.
         */
        ARTIAL_PEEK_FILE(1), ARTIAL_PPG_FILE(2), PREMATURE_FILE(3), AUDIO(4), BARO(5), BATTERY_HICHAIN(6),
        BLOODPRESSURE(7), BLOODPRESSURE_HICHAIN(8), INTENSITY(9), OSA_RRI_FILE(10), OSA_SPO2_FILE(11),
        RESPIRATION(12), STAG(13), TEMPERATURE(14), TEMPERATURE_GT3(15), WATCHGT2_HR(16), WATCHGT2_RRI(17),
        WATCHGT2_SPO2(18), WEARABLE(19);

        private final int value;

        CommonFileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
