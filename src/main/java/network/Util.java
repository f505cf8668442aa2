/*
 * Exposes the device's platform API level, read once when the class loads.
 */
package network;

import android.os.Build;

/** Platform facts. */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
