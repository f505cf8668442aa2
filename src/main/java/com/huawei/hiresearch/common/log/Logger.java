/*
 * Writes debug, info, warning and error lines to the Android log under the given tag, each as the
 * method name, a colon and the message, e.g. upload and done give "upload: done"; the error form
 * with a Throwable also logs its stack trace.
 */
package com.huawei.hiresearch.common.log;

import android.util.Log;

/**
 * Log lines of the research SDK: tag, method and message.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    public static void i(String tag, String method, String msg) {
        Log.i(tag, method + ": " + msg);
    }

    public static void w(String tag, String method, String msg) {
        Log.w(tag, method + ": " + msg);
    }

    public static void e(String tag, String method, String msg) {
        Log.e(tag, method + ": " + msg);
    }

    public static void e(String tag, String method, String msg, Throwable t) {
        Log.e(tag, method + ": " + msg, t);
    }
}
