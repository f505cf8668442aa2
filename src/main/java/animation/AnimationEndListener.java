/*
 * Reduces the Animator listener to one no-argument end method; the framework's end callback
 * forwards to it, and the start, cancel and repeat callbacks do nothing.
 */
package animation;

import android.animation.Animator;

/**
 * Listens to an animation only for its end.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    public abstract void onAnimationEnd();

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation reaches this too, since Android calls end after cancel.
        onAnimationEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
