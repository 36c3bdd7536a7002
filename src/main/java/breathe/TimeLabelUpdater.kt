/*
 * Moves the seek bar to a progress value in seconds and writes that value to the time label as
 * zero-padded minutes and seconds. For example, 75 is shown as 01:15.
 */
package breathe

import logging.Logger
import java.util.Locale

class TimeLabelUpdater(private val fragment: BreathePlayFragment) : (Int) -> Unit {

    override fun invoke(value: Int) {
        fragment.binding.seekBar.progress = value
        fragment.binding.timeLabel.run {
            val milliSec = value * 1000
            val sec = milliSec % 60000 / 1000
            val min = milliSec / 60000
            Logger.log("Min=$min, SEC=$sec")
            text = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
        }
    }
}
