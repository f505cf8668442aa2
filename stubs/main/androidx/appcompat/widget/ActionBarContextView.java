package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import presenters.OverflowPresenter;

/**
 * Stand-in for appcompat's ActionBarContextView (stubs/main): the bar shown during an action mode,
 * with its title, subtitle, custom view, close button and overflow menu presenter.
 */
public class ActionBarContextView extends FrameLayout {
    public OverflowPresenter mActionMenuPresenter;
    public View mClose;
    public boolean mTitleOptional;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;

    public ActionBarContextView(Context context) {
        super(context);
    }

    /**
     * Clears the mode's views.
     */
    public void killMode() {
        removeAllViews();
        customView = null;
    }

    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitleOptional(boolean titleOptional) {
        mTitleOptional = titleOptional;
    }
}
