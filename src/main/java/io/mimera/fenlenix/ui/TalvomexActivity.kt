/*
 * Runs a record-and-playback screen that owns three AudioPlayer instances, one each for background
 * music, the recorder and recording playback. In onCreate it observes view-model flows as
 * LiveData, so UI events only set flags and this activity carries out the audio side effects. It
 * then reports progress and player state back through setProgress and setPlayerState. Progress
 * advances in 100 ms steps, counted by a coroutine while recording and by a Handler runnable while
 * playing back. The starting screen and its content come from intent extras, and on back the
 * bookmark flag, uid and level are returned as the result.
 */
package io.mimera.fenlenix.ui

import analytics.Analytics
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.viewModels
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.rememberNavController
import audio.AudioPlayer
import base.SelftalkActivityBase
import dialog.ErrorDialogState
import io.mimera.fenlenix.data.ApproachScreen
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.content.ContentDetail
import io.mimera.fenlenix.data.content.ContentSummary
import io.mimera.fenlenix.data.route.TalvomexScreen
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import fenlenix.theme.FenlenixTheme
import util.changeScreen

class TalvomexActivity : SelftalkActivityBase() {

    /**
     * Assigned in onCreate before any observer is registered, and reading a lateinit field before
     * that throws.
     */
    lateinit var musicPlayer: AudioPlayer
    lateinit var recorder: AudioPlayer
    lateinit var recordPlayer: AudioPlayer
    /**
     * Holds the recording-progress coroutine so that onDestroy can cancel it while a recording is
     * still running.
     */
    private var pendingJob: Job? = null

    val viewModel: TalvomexViewModel by viewModels()

    /**
     * Bound to the main looper, so the ticker and its progress updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    val openSettingsAction = {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }
    /**
     * A result launcher must be registered before the activity is STARTED, which is why this is a
     * field initializer. A denial shows the error dialog instead of recording.
     */
    val permissionLauncher = registerForActivityResult(RequestPermission()) { isGranted ->
        if (isGranted) {
            startRecording()
        } else {
            viewModel.errorDialog.value = ErrorDialogState(
                "", getString(2131951718), confirmText = getString(2131951719), dismissText = getString(2131951717)
            )
        }
    }

    // Advances the playback progress every 100 ms while running
    private val progressTicker = object : Runnable {
        override fun run() {
            // A value of -1 is raised to 0 first, so the first tick yields 100 rather than 99.
            if (viewModel.progress.value == -1) {
                viewModel.setProgress(0)
            }
            viewModel.setProgress(viewModel.progress.value + 100)
            // Reschedules itself and keeps running until setTickerRunning(false) removes it.
            handler.postDelayed(this, 100)
        }
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.screen == TalvomexScreen.Record || viewModel.screen == TalvomexScreen.Play) {
                Analytics.logEvent("ReadAbandoned", emptyArray(), null)
            }
            // When the recording duration is nonzero and the screen is not Play, back opens the
            // leave dialog instead of finishing.
            if (viewModel.recordDuration.value != 0 && viewModel.screen != TalvomexScreen.Play) {
                viewModel.showLeaveDialog(true)
            } else {
                // contentDetail must be null or a Talk here, and a null detail puts null extras
                // into the result.
                setResult(RESULT_OK, Intent().apply {
                    putExtra("argLike", (viewModel.contentDetail.value as ContentDetail.Talk?)?.isBookmarked)
                    putExtra("argUuid", (viewModel.contentDetail.value as ContentDetail.Talk?)?.uid)
                    putExtra("argLevel", viewModel.level.value)
                })
                finish()
            }
        }
    }

    private fun toggleMusic(onoff: Boolean) {
        try {
            // Acts only on a loaded or playing player, so calls made before the track loads do
            // nothing, and exceptions are printed rather than rethrown.
            if (onoff) {
                if (musicPlayer.isLoaded()) {
                    if (musicPlayer.isPaused()) {
                        musicPlayer.setPaused(false)
                    }
                    musicPlayer.resume()
                }
            } else {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.setPaused(true)
                    musicPlayer.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setRecordPlayback(onoff: Boolean) {
        try {
            if (onoff) {
                if (recordPlayer.isLoaded()) {
                    if (recordPlayer.isPaused()) {
                        recordPlayer.setPaused(false)
                    }
                    recordPlayer.resume()
                    // Music drops to 30% volume while the recording plays and returns to full only
                    // when a playing recording is paused.
                    musicPlayer.setVolume(0.3f, 0.3f)
                } else {
                    // The first playback starts the recorded file without looping, unlike the
                    // music, which bgmUrl starts with looping on.
                    recordPlayer.play(viewModel.recordedUrl.value, false)
                    musicPlayer.setVolume(0.3f, 0.3f)
                }
                changeScreen(true)
                // The ticker follows playback, so progress advances only while the recording is
                // playing.
                setTickerRunning(true)
            } else {
                if (recordPlayer.isPlaying()) {
                    recordPlayer.setPaused(true)
                    recordPlayer.pause()
                    musicPlayer.setVolume(1f, 1f)
                }
                changeScreen(false)
                setTickerRunning(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startRecording() {
        // Progress resets to 0, and the loop adds 100 for every 100 ms the recorder reports
        // recording, so about 3 s of recording ends near 3000.
        recorder.setOutputPath(viewModel.recordFile.path())
        recorder.startRecording()
        viewModel.setProgress(0)
        // The loop ends by itself once the recorder stops, and lifecycleScope also cancels it on
        // destroy.
        pendingJob = lifecycleScope.launch {
            while (recorder.isRecording()) {
                delay(100)
                viewModel.setProgress(viewModel.progress.value + 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        musicPlayer = AudioPlayer(this)
        recordPlayer = AudioPlayer(this)
        recorder = AudioPlayer(this)

        // Tied to this lifecycle owner, so the callback is removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Each observer turns a view-model value into an audio action, and it runs only while the
        // activity is at least STARTED.
        G0.u_2.d(viewModel.musicPlaying).asLiveData().observe(this) { toggleMusic(it) }
        G0.u_2.d(viewModel.recordPlaybackOn).asLiveData().observe(this) { setRecordPlayback(it) }
        recordPlayer.state().observe(this) { viewModel.setPlayerState(it) }
        G0.u_2.d(viewModel.bgmUrl).asLiveData().observe(this) { musicPlayer.play(it, true) }
        // A true recordRequest only asks for RECORD_AUDIO, and recording starts in the permission
        // callback once it is granted.
        G0.u_2.d(viewModel.recordRequest).asLiveData().observe(this) {
            if (it) permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
        G0.u_2.d(viewModel.recordStopRequest).asLiveData().observe(this) {
            if (it && recorder.isRecording()) recorder.stop()
        }
        G0.u_2.d(viewModel.tickerRunning).asLiveData().observe(this) { setTickerRunning(it) }
        // A new recorded URL resets progress, so playback of the new file counts from 0.
        G0.u_2.d(viewModel.recordedUrl).asLiveData().observe(this) { viewModel.setProgress(0) }
        G0.u_2.d(viewModel.finishRequest).asLiveData().observe(this) { if (it) finish() }
        G0.u_2.d(viewModel.sessionState).asLiveData().observe(this) { }

        // Without this extra the screen keeps its default and no screenEvent is sent. Record
        // expects a ContentSummary.Talk and Play a HistoryData.Talvomex; any other type fails the
        // cast.
        intent.getSerializableExtra("argStartScreen")?.let {
            // Both the screen and the content extras are cast without checks, so the caller must
            // pass matching types.
            viewModel.screen = it as TalvomexScreen
            when (viewModel.screen) {
                TalvomexScreen.Record -> {
                    viewModel.contentSummary.value = intent.getSerializableExtra("argContent") as ContentSummary.Talk
                    viewModel.fetchDetail()
                    Analytics.logEvent(
                        "TalvomexDetailEnter", emptyArray(),
                        JSONObject().put("ContentID", viewModel.contentSummary.value?.uid.orEmpty())
                    )
                }

                TalvomexScreen.Play -> {
                    (intent.getSerializableExtra("argContent") as HistoryData.Talvomex).apply {
                        // Shows loading, prepares music and recording in the view model's scope,
                        // and starts music unless bgmMuted is true; a null value counts as not
                        // muted.
                        viewModel.talvomexHistory.value = this
                        viewModel.loading.j(LoadingState.Show)
                        viewModel.viewModelScope.launch { viewModel.prepareTalvomex(bgm, recordedUrl) }
                        if (viewModel.bgmMuted.value != true) {
                            viewModel.setBgmState(BgmState.PlayOn)
                        }
                    }
                }

                else -> Unit
            }
            // Emitted only when argStartScreen was present, after the screen-specific state above
            // has been filled.
            viewModel.screenEvent.j(viewModel.screen)
        }
        intent.getSerializableExtra("argApproachScreen")?.let {
            viewModel.approachScreen = it as ApproachScreen
        }
        setContent {
            val navController = rememberNavController()
            val context = LocalContext.current
            FenlenixTheme {
                TalvomexNavHost(context, navController, this@TalvomexActivity)
            }
        }
    }

    override fun onDestroy() {
        // Stops any recording and cancels its progress job first, then halts playback and resets
        // its state. The recording file is deleted in every case.
        if (recorder.isRecording()) {
            pendingJob?.cancel(null)
            pendingJob = null
            viewModel.setProgress(0)
            recorder.stop()
        }
        if (recordPlayer.isPlaying()) {
            viewModel.setPlayerState(PlayerState.Pause)
            setTickerRunning(false)
            viewModel.setProgress(0)
            recordPlayer.stop()
        }
        File(viewModel.recordFile.path()).delete()
        super.onDestroy()
    }

    /**
     * Removing before posting leaves a single pending ticker, so repeated start calls do not stack
     * and speed up progress.
     */
    fun setTickerRunning(start: Boolean) = with(handler) {
        if (start) {
            removeCallbacks(progressTicker)
            postDelayed(progressTicker, 100)

        } else {
            removeCallbacks(progressTicker)
        }
    }
}
