/*
 * Creates new, empty builders for Android media metrics playback error and playback state events,
 * a fresh one per call.
 */
package a1;

import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;

/** Event builders. */
public final class f_2 {
    public static PlaybackErrorEvent.Builder c() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackStateEvent.Builder j() {
        return new PlaybackStateEvent.Builder();
    }
}
