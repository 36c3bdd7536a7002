/*
 * Hosts the app's main Compose screen and owns three AudioPlayer instances (background music,
 * playback and recording), plus the view models the screen reads. Lifecycle callbacks connect
 * state flows to observer classes, reload data on resume and on locale changes, and refresh the
 * notification-permission flag. Playback progress is simulated by a main-thread Handler that adds
 * 100 ms to the history position on each tick. setProgressUpdating starts and stops that ticker,
 * and it is kept in step with play, pause and stop. Recording starts only after the microphone
 * permission callback grants access, and the recording file is deleted when the activity is
 * destroyed.
 */
package io.mimera.fenlenix

import analytics.AnalyticsTracker
import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import audio.AudioPlayer
import dialog.ConfirmDialog
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.ActionViewModel
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import io.mimera.fenlenix.viewmodels.LetterViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import main.BaseActivity
import main.BgmStateObserver
import main.PlayPathObserver
import main.PlayStateObserver
import main.PlayerEventObserver
import main.PlayerStatusObserver
import main.PushNoticeDialogListener
import main.RecordingTimer
import model.DialogState
import tasks.NotificationPermissionTask
import fenlenix.theme.FenlenixTheme as AppTheme
import util.AppUtils

class MainActivity : BaseActivity() {

    val mainViewModel: MainViewModel by viewModels()
    val gardeningViewModel: GardeningViewModel by viewModels()
    val historyViewModel: HistoryViewModel by viewModels()
    val letterViewModel: LetterViewModel by viewModels()
    val actionViewModel: ActionViewModel by viewModels()
    /**
     * The lateinit players are assigned in onCreate. Touching them earlier, including from the
     * observer registered on player's LiveData, throws UninitializedPropertyAccessException.
     */
    lateinit var bgmPlayer: AudioPlayer
    lateinit var player: AudioPlayer
    lateinit var recorder: AudioPlayer
    /**
     * Holds the RecordingTimer coroutine so onDestroy can cancel it when a recording is still
     * running.
     */
    var sessionJob: Job? = null
    private val handler = Handler(Looper.getMainLooper())

    // Advances the playback position by 100 ms on every tick
    private val progressRunnable = object : Runnable {
        override fun run() {
            // A position of -1 is first normalised to 0, so that tick produces 100 rather than 99.
            if (historyViewModel.playPosition.value == -1) historyViewModel.setPlayPosition(0)
            historyViewModel.setPlayPosition(historyViewModel.playPosition.value + 100)
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. When access is denied, no recording starts and a dialog state
     * is published through mainViewModel.dialogState instead.
     */
    val micPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                startRecordingFlow()
            } else {
                mainViewModel.dialogState.value = DialogState(
                    "",
                    this.getString(2131951718),
                    content = this.getString(2131951719),
                    confirmText = this.getString(2131951717))
            }
        }

    /**
     * Opens the system page for this app, using a "package:<packageName>" URI, so the user can
     * change permissions manually.
     */
    val openSettingsAction: () -> Unit = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            val uri = Uri.fromParts("package", this@MainActivity.packageName, null)
            data = uri
        }
        startActivity(intent)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, the guide flag is
     * raised only when notifications are currently disabled.
     */
    val requestNotificationAction: () -> Unit = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            postNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            if (!mainViewModel.notificationEnabled.value) mainViewModel.showNotificationGuide.value = true
        }
    }

    private val postNotificationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // On grant, NotificationPermissionTask runs in the view model's scope, which is
                // not tied to this activity's lifecycle, and the enabled flag is set right away.
                mainViewModel.viewModelScope.launch(block = NotificationPermissionTask(mainViewModel, null))
                mainViewModel.notificationEnabled.value = true
            } else {
                mainViewModel.showNotificationGuide.value = true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bgmPlayer = AudioPlayer(this)
        player = AudioPlayer(this)
        recorder = AudioPlayer(this)

        enableEdgeToEdge()

        // On a locale change, the language tag is cleared, main data and contents are reloaded,
        // and the garden caches are dropped.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                mainViewModel.languageTag = ""
                mainViewModel.reloadData()
                mainViewModel.reloadContents()
                gardeningViewModel.gardenData.value = null
                gardeningViewModel.dataCache.remove()
                gardeningViewModel.itemData.value = null
                gardeningViewModel.detailData.value = null
            }
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        AnalyticsTracker.logEvent("HomeEnter")

        // Each StateFlow is wrapped as LiveData and observed with this activity as owner, so the
        // observers receive values only while the activity is at least STARTED.
        mainViewModel.bgmState.asStateFlow().asLiveData().observe(this, BgmStateObserver(this))
        mainViewModel.playerEvent.asStateFlow().asLiveData().observe(this, PlayerEventObserver(this))
        historyViewModel.playPath.asStateFlow().asLiveData().observe(this, PlayPathObserver(this))
        // This call needs player to be assigned already, which is why the players are created at
        // the top of onCreate.
        player.getStateLiveData().observe(this, PlayerStatusObserver(this))
        historyViewModel.playState.asStateFlow().asLiveData().observe(this, PlayStateObserver(this))

        setContent {
            AppTheme {
                MainScreen(this@MainActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        mainViewModel.reloadData()
        mainViewModel.reloadContents()
        val notificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // On API 33+, the flag is only ever set to true here; a missing grant leaves its previous
        // value. Below 33 it mirrors areNotificationsEnabled() on every resume.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mainViewModel.notificationEnabled.value = true
            }
        } else {
            mainViewModel.notificationEnabled.value = notificationManager.areNotificationsEnabled()
        }

        // BGM state is restored from the saved preference, but this step is skipped while the
        // recorder is active, so a recording in progress keeps its current BGM state.
        mainViewModel.getPreference()?.let {
            if (!recorder.isRecording()) {
                val bgm = if (it.bgm) BgmState.PlayOn else BgmState.PlayOff
                mainViewModel.updateBgmState(bgm)
            }
        }
    }

    override fun onDestroy() {
        // A live recording is stopped and its timer job cancelled before teardown, and
        // keep-screen-on is cleared.
        if (recorder.isRecording()) {
            recorder.stop()
            sessionJob?.cancel(null)
            sessionJob = null
            AppUtils.setKeepScreenOn(this, false)
        }
        if (player.isPlaying()) {
            stopAll()
        }
        // The recording file is removed on every destroy, whether or not a recording was made.
        File(mainViewModel.recordingStorage.filePath()).delete()
        super.onDestroy()
    }

    /**
     * The ticker is removed before the position is reset to 0, so no queued tick can move it off 0
     * afterwards.
     */
    fun stopAll() {
        historyViewModel.setPlayState(PlayerState.Pause)
        setProgressUpdating(false)
        historyViewModel.setPlayPosition(0)
        player.stop()
        AppUtils.setKeepScreenOn(this, false)
    }

    fun setProgressUpdating(start: Boolean) {
        if (start) {
            // Removing first prevents a second ticker from being queued. Two tickers would advance
            // the position 200 ms per 100 ms.
            handler.removeCallbacks(progressRunnable)
            handler.postDelayed(progressRunnable, 100)
        } else {
            handler.removeCallbacks(progressRunnable)
        }
    }

    /**
     * true only resumes a paused BGM player and never starts it fresh; false only pauses one that
     * is playing and marks the pause as user-initiated. Exceptions are printed and swallowed.
     */
    fun handleBgmToggle(value: Boolean) {
        try {
            if (value) {
                if (bgmPlayer.isPaused()) {
                    if (bgmPlayer.isPausedByUser()) {
                        bgmPlayer.setPausedByUser(false)
                    }
                    bgmPlayer.resume()
                }
            } else {
                if (bgmPlayer.isPlaying()) {
                    bgmPlayer.setPausedByUser(true)
                    bgmPlayer.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handlePlayerToggle(value: Boolean) {
        try {
            if (value) {
                // A paused player resumes where it stopped. Otherwise playback starts from the
                // start of the path currently held in historyViewModel.playPath.
                if (player.isPaused()) {
                    if (player.isPausedByUser()) {
                        player.setPausedByUser(false)
                    }
                    player.resume()
                } else {
                    val path = historyViewModel.playPath.value
                    player.play(path, false)
                }
                // The ticker and keep-screen-on are turned on in both branches, even if play or
                // resume threw, because the catch comes after these calls.
                this.setProgressUpdating(true)
                AppUtils.setKeepScreenOn(this, true)
            } else {
                if (player.isPlaying()) {
                    player.setPausedByUser(true)
                    player.pause()
                }
                this.setProgressUpdating(false)
                AppUtils.setKeepScreenOn(this, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showPushNoticeDialog() {
        val preference = mainViewModel.getPreference()
        preference ?: return

        // pushNotice is stored as true before the check. The condition reads the earlier copy, so
        // the dialog can appear only on the first call where the saved flag was false.
        mainViewModel.preferenceStore.update(preference.copy(pushNotice = true))
        if (Build.VERSION.SDK_INT >= 33 && !preference.pushNotice) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED) {
                val title = getString(2131953497)
                val content = getString(2131953496)
                val right = getString(2131953491)
                val left = getString(2131953490)

                val dialog = ConfirmDialog().apply {
                    val icon = 2131231297
                    arguments = Bundle().apply {
                        putInt("argIcon", icon)
                        putString("argTitle", title)
                        putString("argContent", content)
                        putString("argRight", right)
                        putString("argLeft", left)
                        putString("argAnalytics", null)
                    }
                    // The confirm action is handed to PushNoticeDialogListener, which receives
                    // this activity.
                    onConfirm = PushNoticeDialogListener(this@MainActivity)
                }
                dialog.show(supportFragmentManager, null)
            }
        }
    }

    fun startRecordingFlow() {
        // Records into the same path that onDestroy deletes. The timer restarts from 0 and its Job
        // is kept in sessionJob so it can be cancelled.
        recorder.setOutputFile(mainViewModel.recordingStorage.filePath())
        recorder.startRecording()

        mainViewModel.setRecordTime(0)
        sessionJob = lifecycleScope.launch(block = RecordingTimer(this, null))
        AppUtils.setKeepScreenOn(this, true)
    }
}
