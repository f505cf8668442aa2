/*
 * DisconnectCallback of the given size with a mutable microsecond timestamp attached.
 */
package app.metadata;

import Y0.DisconnectCallback;

public final class TimedBuffer extends DisconnectCallback {
    public long timeUs;

    public TimedBuffer(int size) {
        super(size);
    }
}
