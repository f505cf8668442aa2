package channel;

import android.os.Bundle;

import app.dispatch.ErrorConsumer;

/**
 * A data channel described by a Bundle.
 */
public final class DataChannel implements BundleResult {
    /** Restores a DataChannel from a Bundle. */
    public static final ErrorConsumer CREATOR = new ErrorConsumer(29);

    public final Bundle extras;

    public DataChannel(Bundle extras) {
        this.extras = extras;
    }
}
