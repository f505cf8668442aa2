package com.huawei.hiresearch.sensorprosdk.datatype.files;

/**
 * 文件传输完成结果: the finish code and the file written.
 */
public class FinishCode {
    private int code;
    private String filePath;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
