package app.parse;

import android.util.Log;

/**
 * Camera logging.
 */
public final class m4_2 {

    private m4_2() {
    }

    /**
     * Whether debug messages of tag are logged.
     */
    public static boolean i(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    /**
     * Logs a warning.
     */
    public static void j(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * Whether camera pipe errors are logged.
     */
    public static boolean e() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
