/*
 * Holds a plain object (a), the platform orientation listener (b), a caller-given map (c) and an
 * int d that starts at -1.
 */
package J;

import android.view.OrientationEventListener;

import java.util.Map;

/**
 * Tracks the display rotation for its listeners.
 */
public final class t0_2 {
    public final Object a = new Object();
    public final OrientationEventListener b;
    public final Map c;
    public int d = -1;

    public t0_2(OrientationEventListener b, Map c) {
        this.b = b;
        this.c = c;
    }
}
