/*
 * Click action for a play/pause control: it reads the current PlayerState from the Compose State
 * and asks the view model for the opposite state.
 */
package app.subscription

import androidx.compose.runtime.State
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel

class PlayPauseAction constructor(
    private val viewModel: DailyEmotionViewModel,
    private val playerState: State<PlayerState>
): ()->Unit {
    override fun invoke() {
        when(playerState.value) {
            PlayerState.Play -> {
                viewModel.setPlayerState(PlayerState.Pause)
            }
            PlayerState.Pause -> {
                viewModel.setPlayerState(PlayerState.Play)
            }
            // After completion, the next tap requests Pause, the same as from Play; other states
            // are ignored.
            PlayerState.Complete -> {
                viewModel.setPlayerState(PlayerState.Pause)
            }
            else -> {}
        }
    }
}
