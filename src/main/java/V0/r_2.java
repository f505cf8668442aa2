/*
 * Reports the active network type as an int code and queries the connectivity service afresh on
 * each call.
 */
package V0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network type. */
public final class r_2 {
    private final Context context;

    private r_2(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new instance holding the given context; nothing is cached.
     */
    public static r_2 a(Context context) {
        return new r_2(context);
    }

    /** 0 unknown, 1 offline, 2 wifi, 7 ethernet, else 5 (mobile). */
    public int b() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // A missing service gives 0; no active network, or one not connected, gives 1.
            return manager == null ? 0 : 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            default:
                // Every other connected type, such as TYPE_MOBILE or TYPE_BLUETOOTH, gives 5.
                return 5;
        }
    }
}
