package w0;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

/**
 * Offers content to a view.
 */
public final class M_2 {

    private M_2() {
    }

    /**
     * Returns what the view did not consume, or null when it took everything. Before API 31 views
     * take no content.
     */
    public static Object f(View view, Object payload) {
        if (Build.VERSION.SDK_INT >= 31 && payload instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) payload);
        }
        return payload;
    }
}
