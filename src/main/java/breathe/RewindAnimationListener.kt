/*
 * When the rewind button's animation starts, it seeks the player ten seconds back from its current
 * position. It disables the button, sets the timer to PlayOff and moves the seek bar back to
 * match. When the animation ends, it re-enables the button and resets its rotation.
 */
package breathe

import android.view.animation.Animation
import io.mimera.fenlenix.data.state.BgmState

class RewindAnimationListener(private val fragment: BreathePlayFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        with(fragment) {
            binding.rewindButton.isEnabled = false
            viewModel.timer.value = BgmState.PlayOff

            val currentPosition = bgmPlayer.currentPosition() - 10_000
            // Targets under one second snap to the start. A position of 10_500 gives 500, so the
            // bar goes to 0 and the player seeks to 0. A position of 25_000 seeks to 15_000.
            val seconds = if (currentPosition <= 999) {
                binding.seekBar.progress = 0
                0
            } else {
                binding.seekBar.progress = binding.seekBar.progress - 10
                currentPosition
            }
            bgmPlayer.seek(seconds)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.rewindButton.run {
            isEnabled = true
            rotation = 0.0f
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
