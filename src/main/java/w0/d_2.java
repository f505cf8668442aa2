package w0;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a content payload.
 */
public interface d_2 {
    /**
     * Sets the link URI.
     */
    void a(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
