/*
 * Asks a view to have the window insets dispatched to it again.
 */
package viewsupport;

import android.view.View;

/**
 * Window inset helpers.
 */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
