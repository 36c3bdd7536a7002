/*
 * Maps background-music state onto the activity: PlayOn starts the music, and any other state,
 * including null, stops it.
 */
package app.midatia

import callback.Callback1
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexBgmStateObserver(private val activity: TalvomexActivity): Callback1<BgmState?> {
    override operator fun invoke(state: BgmState?) {
        if(state == BgmState.PlayOn) {
            activity.controlMusic(play = true)
        } else {
            activity.controlMusic(play = false)
        }
    }
}
