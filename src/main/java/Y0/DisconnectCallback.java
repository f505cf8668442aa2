package Y0;

import java.nio.ByteBuffer;

/**
 * A decoder input buffer: its data, and how it may be replaced when too small.
 */
public class DisconnectCallback {
    public final int bufferReplacementMode;
    public ByteBuffer data;

    public DisconnectCallback(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }
}
