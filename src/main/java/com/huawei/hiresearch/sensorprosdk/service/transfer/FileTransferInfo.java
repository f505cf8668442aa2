/*
 * Describes one file transfer request: the device-side file type, an optional time range, an
 * optional list of wanted file names and an optional directory to save into.
 */
package com.huawei.hiresearch.sensorprosdk.service.transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环文件传输任务：文件类型、时间范围、文件名过滤、保存路径
 */
public class FileTransferInfo {
    /**
     * 时间参数类型（文件列表请求中的TLV标签）
     */
    private static final int START_TIME_TYPE = 3;
    /**
     * Fixed tag numbers returned by the type getters; every instance reports the same values.
     */
    private static final int END_TIME_TYPE = 4;
    private static final int PARAMETER_TYPE = 1;

    private final FileType fileType;
    /**
     * Both times stay 0 when the one-argument constructor is used.
     */
    private int beginTime;
    private int endTime;
    /**
     * Empty means every listed file is wanted; the setter stores the given list itself, so later
     * changes to that list affect the filter.
     */
    private List<String> filterNameList = new ArrayList<>();
    /**
     * Null means files are only returned in memory; otherwise TransFileService writes each file
     * into this directory.
     */
    private String filePath;

    public FileTransferInfo(FileType fileType) {
        this.fileType = fileType;
    }

    public FileTransferInfo(FileType fileType, int beginTime, int endTime) {
        this.fileType = fileType;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getFileType() {
        return fileType.getValue();
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTimeType() {
        return START_TIME_TYPE;
    }

    public int getEndTimeType() {
        return END_TIME_TYPE;
    }

    public int getParameterType() {
        return PARAMETER_TYPE;
    }

    public List<String> getFilterNameList() {
        return filterNameList;
    }

    public void setFilterNameList(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 文件类型（设备侧编号）
     */
    public enum FileType {
        LOG(0), SLEEPFILE(1), OSARaw(2), GPS(3), HRFILE(4), INTENSITY(5), RESPIRATION(6), RRIFILE(7),
        SEDENTARY(8), TEMPERATURE(9), WEAR(10), COLLECT(11);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
