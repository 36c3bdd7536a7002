/*
 * Translates recording-playback state into toggleRecordPlayback calls: Play resumes, Pause pauses,
 * and null or any other state leaves playback as it is.
 */
package app.midatia

import callback.Callback1
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexPlayerStateObserver(private val activity: TalvomexActivity): Callback1<PlayerState?> {
    override operator fun invoke(state: PlayerState?) {
        when(state) {
            PlayerState.Play -> activity.toggleRecordPlayback(play = true)
            PlayerState.Pause -> activity.toggleRecordPlayback(play = false)
            else -> {}
        }
    }
}
