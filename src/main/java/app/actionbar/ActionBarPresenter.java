package app.actionbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import callbacks.ModeCallback;
import modes.BaseActionMode;

/**
 * The action bar's state: its views, the live action mode and a mode whose close waits for the
 * hide animation.
 */
public class ActionBarPresenter {
    public Context context;
    public ActionBarOverlayLayout overlayLayout;
    public ActionBarContainer actionBarContainer;
    public ActionBarContextView contextView;
    public View overlayView;
    public boolean overlayMode;
    public boolean deferredClose;
    public boolean hideOnContentScroll;
    public Object currentAnimator;
    public BaseActionMode actionMode;
    public BaseActionMode pendingActionMode;
    public ModeCallback pendingCallback;

    /**
     * Shows the action mode's bar, or hides it.
     */
    public void updateVisibility(boolean showMode) {
        contextView.setVisibility(showMode ? View.VISIBLE : View.GONE);
    }
}
