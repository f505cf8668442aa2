package com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon;

import android.util.Log;

import extractor.TrackOutput;
import media.FormatBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * A builder holding before, the number, then after.
     */
    public static StringBuilder k(int number, String before, String after) {
        return new StringBuilder(before).append(number).append(after);
    }

    /**
     * Gives the track the format built so far.
     */
    public static void s(FormatBuilder builder, TrackOutput track) {
        track.format(builder.build());
    }

    /** Logs a channel error and returns it as the code, message and details. */
    public static List<Object> u(String code, String message, String details) {
        Log.e("pigeon", code + ": " + message);
        return Arrays.asList(code, message, details);
    }

    /**
     * Passes a failed call's error to its callback.
     */
    public static void w(app.webview.a_2 error, String className, kotlin.jvm.functions.Function1 callback) {
        callback.invoke(error);
    }

    /**
     * Passes an error made of code, message and details to a call's callback.
     */
    public static void v(String code, String message, String details, String className,
            kotlin.jvm.functions.Function1 callback) {
        w(new app.webview.a_2(code, message, details), className, callback);
    }
}
