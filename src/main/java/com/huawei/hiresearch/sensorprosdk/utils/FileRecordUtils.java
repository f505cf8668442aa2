/*
 * Appends lines of text or hex-encoded bytes to <fileName>.txt in the log directory while the
 * record flag is on.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 原始数据记录：打开记录时追加写入日志目录下的文件
 */
public class FileRecordUtils {
    private static final String TAG = "FileRecordUtils";

    private static boolean recordFlag = false;

    private FileRecordUtils() {
    }

    public static void setRecordFlag(boolean flag) {
        recordFlag = flag;
    }

    public static void saveRealTimeString(byte[] data, String fileName) {
        if (data != null) {
            // Bytes become uppercase hex via HEXUtils.byteToHex before the newline is added; null
            // bytes write nothing.
            saveRealTimeString(HEXUtils.byteToHex(data), fileName);
        }
    }

    public static void saveRealTimeString(String data, String fileName) {
        saveToSdFile(data + "\n", fileName);
    }

    public static void saveToSdFile(String data, String fileName) {
        String dir = LogUtils.getLogDirPath();
        if (!recordFlag || dir == null || data == null) {
            return;
        }
        // mkdirs runs on every write, so a removed directory is recreated; passing true opens the
        // file for appending.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".txt"), true)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are swallowed and reach logcat only when LogUtils logging is open.
            LogUtils.error(TAG, "saveToSdFile: " + e.getMessage());
        }
    }
}
