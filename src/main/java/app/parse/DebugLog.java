package app.parse;

import android.util.Log;

/**
 * Debug logging of the camera pipe.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * Whether debug messages of tag are logged.
     */
    public static boolean debug(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
