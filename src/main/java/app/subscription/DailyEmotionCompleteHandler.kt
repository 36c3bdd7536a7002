/*
 * Handles a completion flag: when true, it cancels the view model's playerJob, drops the reference
 * and sets PlayerState.Complete; when false, nothing changes.
 */
package app.subscription

import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.ui.compose.DailyEmotionActivity

class DailyEmotionCompleteHandler constructor(private val dailyEmotionActivity: DailyEmotionActivity)
    : (Boolean)-> Unit {

    override fun invoke(complete: Boolean) {
        if (complete) {
            dailyEmotionActivity.viewModel.playerJob?.cancel()
            dailyEmotionActivity.viewModel.playerJob = null
            dailyEmotionActivity.viewModel.setPlayerState(PlayerState.Complete)
        }
    }
}
