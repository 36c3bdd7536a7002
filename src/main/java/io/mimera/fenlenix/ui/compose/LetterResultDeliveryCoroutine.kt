/*
 * Suspend body that sets the letter in the given state as the activity's OK result under the
 * "argResult" extra, then finishes the activity.
 */
package io.mimera.fenlenix.ui.compose

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.State
import io.mimera.fenlenix.data.HistoryData
import kotlinx.coroutines.CoroutineScope

class LetterResultDeliveryCoroutine(
    private val activity: LetterActivity,
    private val letterState: State<HistoryData.Letter?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null value does nothing, so the activity stays open.
        val letter = letterState.value ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("argResult", letter))
        activity.finish()
    }
}
