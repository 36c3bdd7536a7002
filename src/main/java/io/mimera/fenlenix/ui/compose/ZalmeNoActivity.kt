/*
 * Drives a stepped Weather, Tags and Diary screen with voice recording. Back moves one screen
 * earlier, and recording starts only after the audio permission is granted. The view model's
 * recorder, loading and result states are each forwarded to their own handler. The recorder, its
 * coroutine job and a temp audio file from the view model's recording store are shared by
 * startRecording and onDestroy, which stops the recording and deletes the file.
 */
package io.mimera.fenlenix.ui.compose

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.audio2.AudioRecorder
import app.dialog3.MessageDialogFragment
import app.subscription.BaseActivity
import app.subscription.RecorderStateHandler
import app.subscription.ZalmeNoLoadingHandler
import app.subscription.ZalmeNoResultHandler
import app.subscription.zalmeNoStartRecordCoroutine
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.ZalmeNoRoute
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import fenlenix.theme.FenlenixTheme
import model.DialogState
import ui.focus.ShapeRenderer
import java.io.File

/**
 * 날씨 → 태그 → 일기 순서로 진행되는 ZalmeNo 화면 (Compose)
 */
class ZalmeNoActivity : BaseActivity() {

    val viewModel by viewModels<ZalmeNoViewModel>()

    /**
     * A denial publishes a dialog state that offers to open settings instead of recording.
     */
    val permissionLauncher = registerForActivityResult(RequestPermission()) { isGranted ->
        if (isGranted) {
            startRecording(activity = this)
        } else {
            viewModel.selectedSlot.value = DialogState(
                title = "",
                message = getString(R.string.permission_open_settings_message),
                primaryButtonText = getString(R.string.permission_open_settings_positive),
                secondaryButtonText = getString(R.string.cancel)
            )
        }
    }

    /**
     * Assigned first thing in onCreate, before any handler or onDestroy can use it.
     */
    lateinit var recorder: ShapeRenderer
    /**
     * Holds the coroutine started by startRecording so that onDestroy can cancel it.
     */
    var recordingJob: Job? = null

    var fileHelper: MessageDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recorder = AudioRecorder(this)

        onBackPressedDispatcher.addCallback(this, backCallback)

        setContent {
            FenlenixTheme {
                ZalmeNoScaffoldContent(activity = this)
            }
        }

        // The flows become LiveData bound to this activity, so the handlers run only while it is
        // at least started.
        viewModel.recorderState.asLiveData()
            .observe(this, RecorderStateHandler(this)::invoke)

        viewModel.loadingState
            .observe(this, ZalmeNoLoadingHandler(this)::invoke)

        viewModel.emotionResult.asLiveData()
            .observe(this, ZalmeNoResultHandler(this)::invoke)
    }

    /**
     * Any route other than these three is ignored.
     */
    val backNavigation: () -> Unit = {
        when (viewModel.screenState.value) {
            ZalmeNoRoute.Weather -> finish()
            ZalmeNoRoute.Tags -> viewModel.setScreen(ZalmeNoRoute.Weather)
            ZalmeNoRoute.Diary -> viewModel.setScreen(ZalmeNoRoute.Tags)
            else -> {}
        }
    }

    /**
     * Registered with this activity as owner, so it is removed when the activity is destroyed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backNavigation()
        }
    }

    override fun onDestroy() {
        if (recorder.recording) {
            recorder.reset()
            recordingJob?.cancel()
            recordingJob = null
        }
        // The temp recording file is deleted whether or not a recording was running.
        File(viewModel.recordingStore.tempAudioPath()).delete()
        super.onDestroy()
    }

    val openSettings: () -> Unit = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    companion object {

        fun startRecording(activity: ZalmeNoActivity) {
            // The recorder is prepared with the temp path before start, and the duration counter
            // restarts at zero. The job runs in lifecycleScope, so it also ends with the activity.
            activity.recorder.prepare(activity.viewModel.recordingStore.tempAudioPath())
            activity.recorder.start()
            activity.viewModel.recordingDuration.value = 0
            activity.recordingJob = activity.lifecycleScope.launch { zalmeNoStartRecordCoroutine(activity) }
        }

        const val DEFAULT_INDEX = 0
    }
}
