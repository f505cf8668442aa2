/*
 * Adapts the platform ContentInfo.Builder to the w0.d_2 builder interface: clip and source go to
 * the builder's constructor, link URI and extras are set on it, and build returns the built
 * ContentInfo.
 */
package r2;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds a platform ContentInfo (API 31 and later).
 */
public final class g_2 implements w0.d_2 {
    private final ContentInfo.Builder builder;

    public g_2(ClipData clip, int source) {
        builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void a(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
