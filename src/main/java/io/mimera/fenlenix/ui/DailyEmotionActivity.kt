/*
 * Shows one day's emotion history entry, read from the intent into DailyEmotionViewModel.
 * DailyDataHandler reacts to uiState, and PlayerStateHandler reacts to the player's playback
 * state. A recording is loaded only if the diary has a recorded URL. Both back presses and
 * CloseAction stop any playback and cancel the view model's playbackJob before finishing.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import audio.AudioPlayer
import flows.toFlow
import io.mimera.fenlenix.data.EmotionHistoryData
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import kotlinx.coroutines.launch
import screens.BaseDailyActivity
import screens.DailyDataHandler
import screens.PlayerStateHandler
import fenlenix.theme.FenlenixTheme as MaMaTheme

class DailyEmotionActivity : BaseDailyActivity() {

    val viewModel by viewModels<DailyEmotionViewModel>()

    /**
     * Assigned in onCreate, before the back callback can fire.
     */
    lateinit var player: AudioPlayer

    val closeAction = CloseAction()

    /**
     * Enabled from the start, so system back always goes through closeAction instead of the
     * default finish.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeAction()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = AudioPlayer(this)
        onBackPressedDispatcher.addCallback(this, backCallback)

        // A missing extra makes this cast throw, because the target type is non-null.
        viewModel.emotionHistory = intent.getSerializableExtra("argContent") as EmotionHistoryData

        setContent {
            MaMaTheme {
                DailyContent(this)
            }
        }

        toFlow(viewModel.uiState).asLiveData().observe(this, DailyDataHandler(this))

        player.playbackState().observe(this, PlayerStateHandler(this))
        // Skipped when there is no diary or no recorded URL.
        viewModel.emotionHistory?.diary?.recordedUrl?.also { recordedUrl ->
            viewModel.viewModelScope.launch {
                viewModel.loadRecording(recordedUrl)
            }
        }
    }

    inner class CloseAction : () -> Unit {
        override fun invoke() {
            // Playback is stopped and its job cleared only while the player is playing.
            if (player.isPlaying()) {
                player.stop()
                viewModel.playbackJob?.cancel()
                viewModel.playbackJob = null
            }
            finish()
        }
    }
}
