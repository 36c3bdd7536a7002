/*
 * When the forward button's animation starts, it skips ten seconds ahead. It disables the button,
 * sets the timer to PlayOff, moves the seek bar and seeks the player. When the animation ends, it
 * re-enables the button and resets its rotation.
 */
package breathe

import android.view.animation.Animation
import io.mimera.fenlenix.data.state.BgmState

class ForwardAnimationListener(private val fragment: BreathePlayFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        with(fragment) {
            binding.forwardButton.isEnabled = false
            viewModel.timer.value = BgmState.PlayOff
            // Seek bar progress is in seconds, so progress 50 gives 60_000 ms. Any target at or
            // past durationMillis pins the bar at max and seeks to the duration itself.
            var seconds = binding.seekBar.progress * 1000 + 10_000
            if (seconds >= fragment.durationMillis) {
                binding.seekBar.progress = binding.seekBar.max
                seconds = fragment.durationMillis
            } else binding.seekBar.progress = binding.seekBar.progress + 10

            bgmPlayer.seek(seconds)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.forwardButton.run {
            isEnabled = true
            rotation = 0.0f
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
