package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's ActionBarContainer (stubs/main): the frame holding the action bar,
 * which can be marked as transitioning during its show and hide animations.
 */
public class ActionBarContainer extends FrameLayout {
    private boolean transitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    public boolean isTransitioning() {
        return transitioning;
    }
}
