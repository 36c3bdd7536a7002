package app.viewmodel.jobs

import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import kotlinx.coroutines.delay

/**
 * Runs a periodic tick loop used to track playback timeline while in pause state.
 * The loop increments [summaryFlow] by
 * 100ms while [emotionFlow] is [PlayerState.Pause].
 */
internal suspend fun DailyEmotionViewModel.startDurationJob() {
    // Only cancellation of the calling coroutine ends this loop, during a delay.
    delay(100)
    while (true) {
        if (emotionFlow.value == PlayerState.Pause) {
            // Ten paused ticks add 1000 ms. A null value throws.
            summaryFlow.value = summaryFlow.value!! + 100
        }
        delay(100)
    }
}
