/*
 * When resources report ready, it starts looping background music from bodyState if a path is set
 * and the player is idle. It then stops the record player and applies the equalizer preset from
 * Constants.thresholds.
 */
package app.midatia

import callback.Callback1
import io.mimera.fenlenix.data.Constants
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import app.util.AppLogger

class TalvomexResourceReadyObserver(private val activity: TalvomexActivity): Callback1<Boolean?> {
    override operator fun invoke(isReady: Boolean?) {
        AppLogger.d("ResourceReady=$isReady")
        if(isReady!!) {
            val value = activity.viewModel.bodyState.value
            // The idle check keeps a repeated ready signal from restarting music that is already
            // playing.
            if (value.isNullOrEmpty().not() && activity.musicPlayer.isIdle()) {
                activity.musicPlayer.play(
                    musicPath = activity.viewModel.bodyState.value!!,
                    loopPlay = true
                )
            }
            activity.recordPlayer.stop()
            AppLogger.i("SET PRESET!!!")
            // Each pair gives a frequency and a level, and the level is narrowed to Short.
            Constants.thresholds.forEach {
                activity.recordPlayer.setEqualizerLevel(
                    frequency = it.first,
                    level = it.second.toShort()
                )
            }
        }
    }
}
