/*
 * On every animation frame, invalidates the parent of the action bar controller's container view
 * so it redraws; the owner must be an ActionBarController.UpdateListener, since the update casts
 * it back to that type.
 */
package app.compat;

import android.animation.ValueAnimator;
import android.view.View;

import actionbar.ActionBarController;

public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimationUpdateCallback owner;

    public ViewAnimatorUpdateListener(ActionBarController.UpdateListener owner, View view) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimator) {
        // Redraw the parent of the owning controller's container view
        ((View) ((ActionBarController.UpdateListener) this.owner).this$0.containerView.getParent()).invalidate();
    }
}
