/*
 * Hosts the daily emotion screen, reading an EmotionHistoryData from the launching intent into the
 * view model before any audio work starts. Playback state reaches the UI through two observers:
 * the view model's emotion flow goes to DailyEmotionPlayerHandler, and the player's completion
 * signal goes to DailyEmotionCompleteHandler. The system back press and closeHandler share one
 * path, which stops playback and cancels the view model's player job before finishing.
 */
package io.mimera.fenlenix.ui.compose

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.audio.AudioPlayer
import app.subscription.BaseActivity
import app.viewmodel.jobs.getDialogAudioJob
import app.subscription.DailyEmotionCompleteHandler
import app.subscription.DailyEmotionPlayerHandler
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import kotlinx.coroutines.launch
import app.audio.BgmPlayer
import fenlenix.theme.FenlenixTheme

class DailyEmotionActivity : BaseActivity() {

    /**
     * Declared as BgmPlayer but always assigned an AudioPlayer in onCreate, which the completion
     * observer's cast depends on.
     */
    lateinit var player: BgmPlayer

    val viewModel: DailyEmotionViewModel by viewModels()

    /**
     * Built at field initialisation, but player and viewModel are only read when it is invoked, so
     * it is safe before onCreate runs.
     */
    val closeHandler: () -> Unit = CloseHandler()

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeHandler()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = AudioPlayer(this)

        onBackPressedDispatcher.addCallback(this, backCallback)

        // The cast fails if the extra is missing. It must run before the audio job below, which
        // reads emotionHistory.
        viewModel.emotionHistory = intent.getSerializableExtra("argContent") as EmotionHistoryData

        setContent {
            FenlenixTheme{
                DailyEmotionScaffold(activity = this@DailyEmotionActivity)()
            }
        }

        // Both observers are tied to this activity's lifecycle, so they receive values only while
        // it is started.
        viewModel.emotionFlow.asLiveData()
            .observe(this, DailyEmotionPlayerHandler(this)::invoke)

        (player as AudioPlayer).completed.observe(this, DailyEmotionCompleteHandler(this)::invoke)

        // 녹음된 일기가 있으면 오디오 작업 시작
        viewModel.emotionHistory?.diary?.recordedUrl?.let { recordedUrl ->
            viewModel.viewModelScope.launch { viewModel.getDialogAudioJob(recordedUrl) }
        }
    }

    /**
     * If something is playing, stops it, cancels the view model's playerJob and clears that
     * reference; in every case it then finishes the activity.
     */
    private inner class CloseHandler : () -> Unit {
        override fun invoke() {
            // 재생중이면 정지
            if (player.isPlaying()) {
                player.stop()
                viewModel.playerJob?.cancel()
                viewModel.playerJob = null
            }
            finish()
        }
    }
}
