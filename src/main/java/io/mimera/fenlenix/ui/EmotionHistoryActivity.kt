/*
 * Shows one emotion history entry and plays its recording. The entry arrives as a serialized
 * intent extra and is stored in the view model. Its recorded URL goes to loadRecord, and observers
 * of the detail state and record URL react to the results. updatePlayback drives the AudioPlayer
 * from a play or pause request and starts or stops a 100 ms ticker on the main looper, which
 * advances the view model's position until the duration is reached. Back, and a child activity
 * finishing with RESULT_OK, both report RESULT_OK to the caller.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import audio.AudioPlayer
import base.BaseHistoryActivity
import base.DetailObserver
import base.UrlObserver
import io.mimera.fenlenix.data.EmotionHistoryDetailData
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import prefs.PreferenceUtil
import fenlenix.theme.FenlenixTheme as AppTheme

class EmotionHistoryActivity : BaseHistoryActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * When playing, a prepared player has its manual-pause flag cleared and resumes. Otherwise
         * the current recordUrl is played after stopping any playback. With an empty URL the state
         * is set back to Pause and the method returns without starting the ticker. When pausing,
         * the player is touched only if it is playing, but the ticker is always stopped. Any
         * exception is printed and swallowed.
         */
        @JvmStatic
        fun updatePlayback(activity: EmotionHistoryActivity, shouldPlay: Boolean) {
            try {
                if (shouldPlay) {
                    when {
                        activity.player.isPrepared() -> {
                            if (activity.player.isManuallyPaused()) {
                                activity.player.setManuallyPaused(false)
                            }
                            activity.player.resume()
                            PreferenceUtil.setPlaying(activity, true)
                        }
                        else -> {
                            val url = activity.viewModel.recordUrl.value
                            if (url.isNotEmpty()) {
                                if (activity.player.isPlaying()) {
                                    activity.player.stop()
                                }
                                activity.player.play(url, false)
                                PreferenceUtil.setPlaying(activity, true)
                            } else {
                                activity.viewModel.updatePlayerState(PlayerState.Pause)
                                return
                            }
                        }
                    }
                    activity.setTickerEnabled(true)
                } else {
                    if (activity.player.isPlaying()) {
                        activity.player.setManuallyPaused(true)
                        activity.player.pause()
                        PreferenceUtil.setPlaying(activity, false)
                    }
                    activity.setTickerEnabled(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Assigned at the start of onCreate; reading it before then throws.
     */
    lateinit var player: AudioPlayer
    private val viewModel: HistoryViewModel by viewModels()

    /**
     * Bound to the main looper, so ticker updates to the view model run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Advances the playback position every 100 ms and stops once the duration is reached
    private val progressTicker = object : Runnable {
        override fun run() {
            // A position of -1 is reset to 0 before stepping, so the first tick after it yields
            // 100.
            if (viewModel.position.value == -1) {
                viewModel.updatePosition(DEFAULT_VALUE)
            }
            val nextValue = viewModel.position.value + 100

            viewModel.updatePosition(nextValue)
            val duration = viewModel.duration.value
            // Example: with a duration of 3000, the tick reaching 3000 sets Pause, resets the
            // position to 0, stops the player and does not repost. A duration of 0 or less never
            // ends the ticker here.
            if (nextValue >= duration && duration > 0) {
                viewModel.updatePlayerState(PlayerState.Pause)
                viewModel.updatePosition(DEFAULT_VALUE)
                player.stop()
                return
            }
            handler.postDelayed(this, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = AudioPlayer(this)

        // 🔥 뒤로가기 이벤트 콜백
        onBackPressedDispatcher.addCallback(this, backCallback)

        // ViewModel observe
        viewModel.detailState.asLiveData().distinctUntilChanged().observe(this, DetailObserver(this))
        // As with detailState, only a URL that differs from the previous one reaches UrlObserver.
        viewModel.recordUrl.asLiveData().distinctUntilChanged().observe(this, UrlObserver(this))
        // argument 받기
        viewModel.detailData.value = intent.getSerializableExtra("argContent") as EmotionHistoryDetailData

        // loadRecord runs only when the entry has a recorded URL. The cast above throws if the
        // extra is missing or of another type.
        viewModel.detailData.value?.diary?.recordedUrl?.let { recordedUrl ->
            viewModel.loadRecord(recordedUrl)
        }

        enableEdgeToEdge()


        setContent {
            val context = LocalContext.current
            // A child activity that finishes with RESULT_OK has that result forwarded as this
            // activity's result.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                }
            }

            AppTheme {
                EmotionHistoryNavi(launcher, context, this@EmotionHistoryActivity)
            }
        }

    }


    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // RESULT_OK is set on every back press, whatever happened on the screen.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        // Pending ticks are removed so the runnable stops posting itself once the activity is
        // destroyed.
        handler.removeCallbacks(progressTicker)
        super.onDestroy()
    }

    private fun setTickerEnabled(enable: Boolean) {
        if (enable) {
            // Removing pending callbacks before posting keeps a single ticker chain, so repeated
            // play requests do not make the position advance faster.
            handler.removeCallbacks(progressTicker)
            handler.postDelayed(progressTicker, 100)
        } else {
            handler.removeCallbacks(progressTicker)
        }
    }
}
