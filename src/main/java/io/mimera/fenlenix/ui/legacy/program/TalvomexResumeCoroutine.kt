package io.mimera.fenlenix.ui.legacy.program

import kotlinx.coroutines.delay

class TalvomexResumeCoroutine(private val activity: TalvomexActivity) {

    // Waits briefly after the permission result before starting.
    suspend fun resume() {
        // The pause is 100 ms and suspends without blocking the main thread.
        delay(100)
        activity.startRecording()
    }

}
