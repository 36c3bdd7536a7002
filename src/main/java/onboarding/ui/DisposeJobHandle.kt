/*
 * Cancels the job in the shared reference when the effect leaves composition or its key changes.
 */
package onboarding.ui

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

class DisposeJobHandle(private val jobRef: Ref.ObjectRef<Job?>) : DisposableEffectResult {
    override fun dispose() {
        jobRef.element?.cancel()
    }
}
