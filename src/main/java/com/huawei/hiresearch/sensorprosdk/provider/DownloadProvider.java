package com.huawei.hiresearch.sensorprosdk.provider;

import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

/**
 * 采集文件下载。文件列表与下载属于第二部分，此处尚未实现：以 120009 结束。
 */
public class DownloadProvider {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final DownloadProvider INSTANCE = new DownloadProvider();

    public static DownloadProvider getInstance() {
        return INSTANCE;
    }

    public void readCollectFileInfo(SensorProTransFileCallback callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void downloadDataFileByNumber(int fileNumber, String filePath, String fileName,
        SensorProTransFileCallback callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }
}
