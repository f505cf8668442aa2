/*
 * Writes messages to the Android log under one fixed tag: log at info level, error at error level.
 */
package logging;

import android.util.Log;

/**
 * Logger of the BLE library.
 */
public final class BleLogger {
    private static final String TAG = "BleGatt";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
