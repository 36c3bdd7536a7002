/*
 * Resets playback on the activity whenever the observed flag is true and does nothing when it is
 * false.
 */
package app.midatia

import callback.Callback1
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexFlagObserver(private val activity: TalvomexActivity): Callback1<Boolean?> {
    override operator fun invoke(isPlaying: Boolean?) {
        if(isPlaying!!) activity.resetPlayback()
    }
}
