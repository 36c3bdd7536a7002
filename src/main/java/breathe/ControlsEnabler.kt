/*
 * Turns playback controls off while loading and back on afterwards. Only the loading case also
 * pauses the animation, stops seek updates and sets progress to 0.
 */
package breathe

class ControlsEnabler(private val fragment: BreathePlayFragment) : (Boolean) -> Unit {

    override fun invoke(loading: Boolean) {
        if (loading) {
            fragment.binding.animationView.pauseAnimation()
            fragment.setSeekUpdates(false)
            fragment.progress.value = 0
        }
        fragment.binding.seekBar.isEnabled = !loading
        fragment.binding.forwardButton.isEnabled = !loading
        fragment.binding.rewindButton.isEnabled = !loading
        fragment.binding.favoriteButton.isEnabled = !loading
    }
}
