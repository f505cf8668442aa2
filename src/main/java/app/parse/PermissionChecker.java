package app.parse;

import android.content.Context;

/** Whether the app holds a permission. */
public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
