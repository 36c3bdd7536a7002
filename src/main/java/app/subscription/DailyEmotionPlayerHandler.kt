package app.subscription

import app.viewmodel.jobs.DurationJobCoroutine
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.ui.compose.DailyEmotionActivity
import kotlinx.coroutines.launch

/**
 * Maps PlayerState to player calls; Play only starts a ready player.
 */
class DailyEmotionPlayerHandler constructor(private val dailyEmotionActivity: DailyEmotionActivity)
    : (PlayerState?)-> Unit {

    override fun invoke(state: PlayerState?) {
        when(state) {
            PlayerState.Play -> {
                if (dailyEmotionActivity.player.isReady()) {
                    dailyEmotionActivity.player.play()
                }
            }
            PlayerState.Pause -> {
                if (dailyEmotionActivity.player.isPlaying()) {
                    dailyEmotionActivity.player.pause()
                }
                else {
                    // With no source in stateFlow nothing is reloaded.
                    dailyEmotionActivity.viewModel.stateFlow.value?.let {
                        dailyEmotionActivity.player.reset()
                        dailyEmotionActivity.player.setSource(it, false)
                        dailyEmotionActivity.viewModel.summaryFlow.value = 0
                        dailyEmotionActivity.viewModel.playerJob =
                            dailyEmotionActivity.viewModel.viewModelScope.launch(
                                block = DurationJobCoroutine(viewModel = dailyEmotionActivity.viewModel)
                            )
                    }
                }
            }
            else -> {}
        }
    }
}
