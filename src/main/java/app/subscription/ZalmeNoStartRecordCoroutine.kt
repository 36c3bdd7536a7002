package app.subscription

import io.mimera.fenlenix.ui.compose.ZalmeNoActivity
import kotlinx.coroutines.delay

// Adds 100 to the recording duration every 100 ms while the recorder is running.
suspend fun zalmeNoStartRecordCoroutine(zalmeNoActivity: ZalmeNoActivity) {
    delay(100L)
    // Never returns by itself; it runs until the calling coroutine is cancelled.
    while (true) {
        if(zalmeNoActivity.recorder.recording) {
            zalmeNoActivity.viewModel.recordingDuration.value = zalmeNoActivity.viewModel.recordingDuration.value + 100
        }
        delay(100L)
    }
}
