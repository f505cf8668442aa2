/*
 * Exposes an IME-supplied content item's URIs, description, wrapped platform object and permission
 * request.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getUnderlying();

    void requestPermission();
}
