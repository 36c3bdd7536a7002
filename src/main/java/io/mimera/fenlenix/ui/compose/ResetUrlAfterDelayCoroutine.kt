/*
 * Suspend body that waits two seconds, clears the URL state, cancels its scope and then drops the
 * held job reference.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class ResetUrlAfterDelayCoroutine(
    private val sessionHolder: Ref.ObjectRef<Job?>,
    private val urlState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, nothing after it runs, so both the URL
        // and the job reference keep their values.
        delay(2_000)
        urlState.value = null
        // Cancelling only marks the scope. No suspension follows, so the next line still runs.
        scope.cancel()
        sessionHolder.element = null
    }
}
