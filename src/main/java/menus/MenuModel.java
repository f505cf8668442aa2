package menus;

import android.content.Context;

/**
 * A menu whose change reports can be suspended while it is being prepared.
 */
public class MenuModel {
    public final Context context;
    public int showAsAction;
    public MenuCallback menuCallback;
    private boolean suspended;
    private boolean changedWhileSuspended;

    public MenuModel(Context context) {
        this.context = context;
    }

    public void suspendUpdates() {
        if (!suspended) {
            suspended = true;
            changedWhileSuspended = false;
        }
    }

    /**
     * Ends the suspension and reports a change that happened during it.
     */
    public void resumeUpdates() {
        suspended = false;
        if (changedWhileSuspended) {
            changedWhileSuspended = false;
            onItemsChanged();
        }
    }

    /**
     * Reports a change to the callback, or keeps it for later while suspended.
     */
    public void onItemsChanged() {
        if (suspended) {
            changedWhileSuspended = true;
        } else if (menuCallback != null) {
            menuCallback.onMenuModeChange(this);
        }
    }
}
