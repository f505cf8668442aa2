package w0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * A content payload before API 31: the clip (r), its source (G), the link URI and extras. It is
 * its own builder.
 */
public final class e_2 implements d_2 {
    public ClipData r;
    public int G;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void a(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
