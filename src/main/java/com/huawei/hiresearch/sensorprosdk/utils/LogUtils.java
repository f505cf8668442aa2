/*
 * Writes to logcat at five levels only after setOpen(true), and locates the SDK log directory that
 * init and FileRecordUtils create.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import android.util.Log;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;

import java.io.File;

/**
 * SDK日志：打开时输出到 logcat
 */
public class LogUtils {
    /**
     * Starts false, so every level is silent until setOpen(true); the flag does not affect
     * getLogDirPath or init.
     */
    private static boolean isOpen = false;

    private LogUtils() {
    }

    /**
     * 创建日志目录
     */
    public static void init() {
        String dir = getLogDirPath();
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    public static void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * SDK日志目录：应用外部文件目录下的 sensorpro_log
     */
    public static String getLogDirPath() {
        // Returns null without an application context, which makes init and FileRecordUtils skip
        // their work.
        if (SensorApplication.getContext() == null) {
            return null;
        }
        File base = SensorApplication.getContext().getExternalFilesDir(null);
        // External storage can be unavailable, in which case getExternalFilesDir returns null and
        // the app's internal files directory is used instead.
        if (base == null) {
            base = SensorApplication.getContext().getFilesDir();
        }
        return new File(base, "sensorpro_log").getAbsolutePath();
    }

    public static void info(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isOpen) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isOpen) {
            Log.d(tag, msg);
        }
    }

    public static void verbase(String tag, String msg) {
        if (isOpen) {
            Log.v(tag, msg);
        }
    }
}
