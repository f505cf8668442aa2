package callbacks;

import menus.MenuModel;
import modes.BaseActionMode;

/**
 * Callbacks of an action mode, wrapping the delegate they report to.
 */
public abstract class ModeCallback {
    public Object delegate;

    public abstract boolean onPrepareMode(BaseActionMode mode, MenuModel menu);

    public abstract void onDestroyMode(BaseActionMode mode);
}
