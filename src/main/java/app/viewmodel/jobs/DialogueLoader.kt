/*
 * Loads onboarding dialogues on the IO dispatcher and feeds each non-null result to
 * DialogueCollector.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.DialogueFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull

suspend fun OnboardingViewModel.DialogueLoader() {
    // There is no catch here, so exceptions from the request or the collector reach the caller.
    flow(DialogueFlow(zalriTor))
        .flowOn(Dispatchers.IO)
        .filterNotNull()
        .collect(DialogueCollector(this))
}
