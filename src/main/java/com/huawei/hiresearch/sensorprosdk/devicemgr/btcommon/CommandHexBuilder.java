/*
 * Static helpers: newBuilder starts a StringBuilder with the given head text, and notifyProgress
 * wraps the done size, total size and file type in a Progress passed to the callback's onProgress.
 * reportProgress forwards to notifyProgress with the same arguments.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon;

import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

/**
 * 命令构造与进度通知
 */
public class CommandHexBuilder {
    private CommandHexBuilder() {
    }

    public static StringBuilder newBuilder(String head) {
        return new StringBuilder(head);
    }

    public static void notifyProgress(int doneTotalSize, int fileTotalSize, int fileType,
        SensorProTransFileCallback callback) {
        callback.onProgress(new SensorProTransFileCallback.Progress(doneTotalSize, fileTotalSize, fileType));
    }

    public static void reportProgress(int doneTotalSize, int fileTotalSize, int fileType,
        SensorProTransFileCallback callback) {
        notifyProgress(doneTotalSize, fileTotalSize, fileType, callback);
    }
}
