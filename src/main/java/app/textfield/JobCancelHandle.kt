/*
 * Cancels the job in the shared reference, if one is set, when disposed.
 */
package app.textfield

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class JobCancelHandle(private val job: Ref.ObjectRef<Job?>) : DisposableEffectResult {
    override fun dispose() {
        job.element?.cancel()
    }
}
