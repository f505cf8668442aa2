package app.parse;

import android.util.Log;

/**
 * Camera log level checks.
 */
public final class V4 {

    private V4() {
    }

    /**
     * Whether warnings of the camera library are logged.
     */
    public static boolean a() {
        return Log.isLoggable("CameraX", Log.WARN);
    }
}
