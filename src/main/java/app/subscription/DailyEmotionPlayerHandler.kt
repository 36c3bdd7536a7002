/*
 * Reacts to PlayerState changes by driving the activity's player. A fresh start also resets
 * summaryFlow to 0 and stores the coroutine running startDurationJob as the view model's
 * playerJob, which DailyEmotionCompleteHandler cancels on completion.
 */
package app.subscription

import app.viewmodel.jobs.startDurationJob
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.ui.compose.DailyEmotionActivity
import kotlinx.coroutines.launch

/**
 * Maps PlayerState to player calls: Play (the play icon shows) pauses a started player, Pause
 * resumes a paused one or plays the recording from its start.
 */
class DailyEmotionPlayerHandler constructor(private val dailyEmotionActivity: DailyEmotionActivity)
    : (PlayerState?)-> Unit {

    override fun invoke(state: PlayerState?) {
        when(state) {
            PlayerState.Play -> {
                // The isIdle check keeps pause from being called on a player that has not started.
                if (!dailyEmotionActivity.player.isIdle()) {
                    dailyEmotionActivity.player.pause()
                }
            }
            PlayerState.Pause -> {
                if (dailyEmotionActivity.player.isPaused()) {
                    dailyEmotionActivity.player.resume()
                }
                else {
                    // With no stateFlow value, nothing is played and no job is launched.
                    dailyEmotionActivity.viewModel.stateFlow.value?.let {
                        // Stopping first makes the recording restart from its beginning rather
                        // than continue.
                        dailyEmotionActivity.player.stop()
                        dailyEmotionActivity.player.play(it, false)
                        dailyEmotionActivity.viewModel.summaryFlow.value = 0
                        // Launched in viewModelScope, so the job lives no longer than the view
                        // model.
                        dailyEmotionActivity.viewModel.playerJob =
                            dailyEmotionActivity.viewModel.viewModelScope.launch {
                                dailyEmotionActivity.viewModel.startDurationJob()
                            }
                    }
                }
            }
            else -> {}
        }
    }
}
