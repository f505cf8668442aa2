/*
 * Static wrappers for android.media.metrics builders: m sets a playback DRM type, and b makes a
 * new network event builder.
 */
package V0;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;

/** Metrics builders. */
public final class o_2 {
    public static void m(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    public static NetworkEvent.Builder b() {
        return new NetworkEvent.Builder();
    }
}
