/*
 * Forwards an Animator's start, end and cancel events to an AnimationCallbacks instance, so code
 * written against that interface can listen to platform animators; the Animator argument is
 * dropped and only the event kind passes through.
 */
package app.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {

    public final AnimationCallbacks callbacks;

    public AnimatorCallbackAdapter(AnimationCallbacks callbacks, View view) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.callbacks.onCancel();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.callbacks.onEnd();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.callbacks.onStart();
    }
}
