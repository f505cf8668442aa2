package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's ActionBarOverlayLayout (stubs/main): the layout the action bar overlays,
 * which may hide the bar when its content scrolls.
 */
public class ActionBarOverlayLayout extends FrameLayout {
    private boolean hideOnContentScroll;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }

    public void setHideOnContentScrollEnabled(boolean enabled) {
        hideOnContentScroll = enabled;
    }

    public boolean isHideOnContentScrollEnabled() {
        return hideOnContentScroll;
    }
}
