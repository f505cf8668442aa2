/*
 * Finishes the action bar's show or hide animation by updating the owning presenter according to
 * the mode it was built with. When the mode is 0, it clears any overlay translation, hides the
 * container, clears the presenter's animator and destroys a deferred action mode. It then asks the
 * overlay layout to reapply insets. Any other mode only clears the animator and re-lays out the
 * container.
 */
package app.actionbar;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import animation.AnimationEndListener;

import callbacks.ModeCallback;

import java.util.WeakHashMap;

import viewsupport.InsetsHelper;
import viewsupport.ViewRegistry;

public final class ActionBarHideListener extends AnimationEndListener {
    public final int mode;
    public final ActionBarPresenter owner;

    public ActionBarHideListener(ActionBarPresenter actionBarPresenter, int i) {
        this.mode = i;
        this.owner = actionBarPresenter;
    }

    // Mode 0 hides the container when the animation ends; other modes only re-layout it.
    @Override
    public final void onAnimationEnd() {
        switch (this.mode) {
            case 0:
                ActionBarPresenter actionBarPresenter = this.owner;
                // Translation is reset only in overlay mode with an overlay view, so the hidden
                // bar does not stay offset when it is shown again.
                if (actionBarPresenter.overlayMode && actionBarPresenter.overlayView != null) {
                    actionBarPresenter.overlayView.setTranslationY(0.0f);
                    actionBarPresenter.actionBarContainer.setTranslationY(0.0f);
                }
                actionBarPresenter.actionBarContainer.setVisibility(View.GONE);
                actionBarPresenter.actionBarContainer.setTransitioning(false);
                // A null animator tells the presenter that no animation is running.
                actionBarPresenter.currentAnimator = null;
                // This callback is set by ActionModeWrapper.finish when the presenter defers
                // closing, so the mode is destroyed only after the hide animation ends, and then
                // cleared so it is not destroyed twice.
                ModeCallback callback = actionBarPresenter.pendingCallback;
                if (callback != null) {
                    callback.onDestroyMode(actionBarPresenter.pendingActionMode);
                    actionBarPresenter.pendingActionMode = null;
                    actionBarPresenter.pendingCallback = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = actionBarPresenter.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    WeakHashMap weakHashMap = ViewRegistry.viewMap;
                    InsetsHelper.requestApplyInsets(actionBarOverlayLayout);
                    return;
                }
                return;
            default:
                ActionBarPresenter actionBarPresenter2 = this.owner;
                actionBarPresenter2.currentAnimator = null;
                actionBarPresenter2.actionBarContainer.requestLayout();
                return;
        }
    }
}
