/*
 * Drives the ZalmeNoActivity recorder from RecorderState changes. Recording starts through the
 * activity's static startRecording; Again resets the recorder and discards the recordingJob
 * coroutine.
 */
package app.subscription

import android.Manifest
import android.content.pm.PackageManager
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.ui.compose.ZalmeNoActivity

/**
 * Stop starts recording, first requesting microphone permission if missing; Again stops the
 * recorder and cancels recordingJob.
 */
class RecorderStateHandler constructor(private val zalmeNoActivity: ZalmeNoActivity)
    : (RecorderState?)-> Unit {
    override fun invoke(state: RecorderState?) {
        when(state) {
            RecorderState.Stop -> {
                // Runtime permission check: when it is denied, only the permission launcher fires
                // and recording is not started here.
                if (zalmeNoActivity.checkSelfPermission(
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    zalmeNoActivity.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
                else {
                    ZalmeNoActivity.startRecording(zalmeNoActivity)
                }
            }
            RecorderState.Again -> {
                zalmeNoActivity.recorder.reset()
                zalmeNoActivity.recordingJob?.cancel()
                // The reference is cleared after cancel so no finished job stays held on the
                // activity.
                zalmeNoActivity.recordingJob = null
            }
            else -> {}
        }
    }
}
