/*
 * Adapts a platform InputContentInfo to ContentInfoSource by forwarding each accessor and the
 * permission request to the held instance, while getUnderlying hands back that instance itself.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements ContentInfoSource {
    public final InputContentInfo info;

    public InputContentInfoImpl(Object obj) {
        // The cast throws ClassCastException when obj is not an InputContentInfo.
        this.info = (InputContentInfo) obj;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Object getUnderlying() {
        return this.info;
    }

    public InputContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        // Builds a fresh platform info from the given URIs and description instead of wrapping an
        // existing one.
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
