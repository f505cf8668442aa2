package app.emoji;

import android.content.Context;

/** Finds the font loader of a context. */
public final class FontRequests {
    /** Null when the device has no font provider. */
    public static app.font.FontHolder load(Context context) {
        return null;
    }
}
