/*
 * Acts as an action mode that shows its title, subtitle, custom view and menu in the presenter's
 * context view, reporting menu events to a ModeCallback. The wrapper owns a MenuModel that calls
 * back here on item selection and mode changes. It counts as live only while the presenter's
 * actionMode field points at it. invalidate and finish return early otherwise, and finish clears
 * that field, so later calls do nothing. On finish the callback is destroyed at once, or handed to
 * the presenter when closing is deferred, so the hide animation's listener can destroy it.
 */
package app.actionbar;

import app.dispatch.ChannelMessenger;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import callbacks.ModeCallback;

import java.lang.ref.WeakReference;

import menus.MenuCallback;
import menus.MenuModel;

import modes.BaseActionMode;
import modes.ModeMenuInflater;

import presenters.OverflowPresenter;

public final class ActionModeWrapper extends BaseActionMode implements MenuCallback {
    /**
     * Set to null by finish, so the menu handlers below check it before use.
     */
    public ModeCallback callback;
    public final Context context;
    public final MenuModel menu;
    public final ActionBarPresenter owner;
    /**
     * Held weakly so the mode does not keep a removed view alive.
     */
    public WeakReference customViewRef;

    public ActionModeWrapper(ActionBarPresenter actionBarPresenter, Context context, ModeCallback callback) {
        this.owner = actionBarPresenter;
        this.context = context;
        this.callback = callback;
        MenuModel menuModel = new MenuModel(context);
        menuModel.showAsAction = 1;
        this.menu = menuModel;
        // Registering as the menu's callback routes item selections and mode changes back to this
        // wrapper.
        menuModel.menuCallback = this;
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        ModeCallback modeCallback = this.callback;
        if (modeCallback != null) {
            // The callback's delegate is cast to ChannelMessenger, so a delegate of another type
            // raises ClassCastException here.
            return ((ChannelMessenger) modeCallback.delegate).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuModel menuModel) {
        if (this.callback == null) {
            return;
        }
        // The menu is prepared again before the overflow is shown, so the overflow reflects the
        // updated items.
        invalidate();
        OverflowPresenter overflowPresenter = this.owner.contextView.mActionMenuPresenter;
        if (overflowPresenter != null) {
            overflowPresenter.showOverflow();
        }
    }

    @Override
    public final void finish() {
        ActionBarPresenter actionBarPresenter = this.owner;
        if (actionBarPresenter.actionMode != this) {
            return;
        }
        // With deferred closing, the mode and callback are parked on the presenter and destroyed
        // by ActionBarHideListener when the hide animation ends.
        if (actionBarPresenter.deferredClose) {
            actionBarPresenter.pendingActionMode = this;
            actionBarPresenter.pendingCallback = this.callback;
        } else {
            this.callback.onDestroyMode(this);
        }
        this.callback = null;
        // Starts hiding the bar before the context view is torn down.
        actionBarPresenter.updateVisibility(false);
        ActionBarContextView actionBarContextView = actionBarPresenter.contextView;
        if (actionBarContextView.mClose == null) {
            actionBarContextView.killMode();
        }
        ActionBarPresenter actionBarPresenter2 = this.owner;
        // Restores the presenter's own hide-on-scroll setting on the overlay layout once the mode
        // ends.
        actionBarPresenter2.overlayLayout.setHideOnContentScrollEnabled(actionBarPresenter2.hideOnContentScroll);
        this.owner.actionMode = null;
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuModel getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ModeMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this.owner.actionMode != this) {
            return;
        }
        MenuModel menuModel = this.menu;
        // Menu updates are suspended while the callback prepares the menu and resumed in finally,
        // so they resume even if onPrepareMode throws.
        menuModel.suspendUpdates();
        try {
            this.callback.onPrepareMode(this, menuModel);
        } finally {
            menuModel.resumeUpdates();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return this.owner.contextView.mTitleOptional;
    }

    @Override
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override
    public final void setSubtitle(int i) {
        // The resource id is resolved through the presenter's context, not the context passed to
        // this mode.
        setSubtitle(this.owner.context.getResources().getString(i));
    }

    @Override
    public final void setTitle(int i) {
        setTitle(this.owner.context.getResources().getString(i));
    }

    @Override
    public final void setTitleOptional(boolean optional) {
        // The flag is kept in the base mode's field and also pushed to the context view.
        this.titleOptional = optional;
        this.owner.contextView.setTitleOptional(optional);
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.owner.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.owner.contextView.setTitle(charSequence);
    }
}
