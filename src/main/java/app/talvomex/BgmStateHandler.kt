package app.talvomex

import io.mimera.fenlenix.data.state.BgmState

/**
 * BgmState handler of the recording screen: the music button is selected while the music is off (MainClickRouter#5 turns it on from there).
 */
class BgmStateHandler(
    private val fragment: TalvomexRecordFragment,
) : (BgmState?) -> Unit {
    override fun invoke(state: BgmState?) {
        fragment.binding?.btnPlay?.isSelected = state == BgmState.PlayOff
    }
}
