/*
 * Keeps the time label in step with the seek bar and seeks the player when the thumb is released.
 * A user drag sets the timer to PlayOff and calls scheduleDismissTask. Every progress change, from
 * the user or from code, rewrites the mm:ss label.
 */
package breathe

import android.widget.SeekBar
import io.mimera.fenlenix.data.state.BgmState
import logging.Logger
import java.util.Locale

class SeekBarListener(private val fragment: BreathePlayFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        with(fragment) {
            if (fromUser) {
                viewModel.timer.value = BgmState.PlayOff
                scheduleDismissTask()
            }
            binding.timeLabel.run {
                val milliSec = progress * 1000
                // Progress is in seconds. For example, 125 becomes 125_000 ms, which gives min 2
                // and sec 5 and is shown as 02:05.
                val sec = milliSec % 60000 / 1000
                val min = milliSec / 60000
                Logger.log("Min=$min, SEC=$sec")
                text = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // At max, the player seeks to durationMillis itself; any other position seeks to progress
        // times 1000.
        val seconds = if (fragment.binding.seekBar.progress == fragment.binding.seekBar.max) fragment.durationMillis
        else fragment.binding.seekBar.progress * 1000
        fragment.bgmPlayer.seek(seconds)
    }
}
