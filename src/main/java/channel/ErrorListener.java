package channel;

import android.os.Bundle;

/**
 * Restores a value from a Bundle.
 */
public interface ErrorListener {
    BundleResult fromBundle(Bundle bundle);
}
