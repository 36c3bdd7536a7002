/*
 * Re-enables the card's close and flip buttons once a flip animation ends, and hides the card view
 * it was given.
 */
package app.program.action

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

class FlipAnimationListener(private val fragment: ActionCardFragment, private val flipCard: FrameLayout) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        fragment.binding!!.header.closeButton.isEnabled = true
        fragment.flipButton.isEnabled = true

        // GONE rather than INVISIBLE, so the hidden card takes no layout space.
        flipCard.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
