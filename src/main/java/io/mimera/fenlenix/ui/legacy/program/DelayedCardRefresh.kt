/*
 * Suspends 100 ms, then asks the activity's view model to capture and save the action card.
 */
package io.mimera.fenlenix.ui.legacy.program

import kotlinx.coroutines.delay

class DelayedCardRefresh(
    private val activity: SaveActionActivity
) {

    suspend fun run() {
        delay(100L)
        activity.viewModel.captureAndSave(activity.binding.actionCard)
    }
}
