package app.viewmodel.jobs

import app.zalritor.continuations.DialogueFlow
import app.util.SuspendFlow
import app.util.flowOn
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.Dispatchers

suspend fun OnboardingViewModel.DialogueLoader() {
    // There is no catch here, so thrown errors reach the caller; the collector handles only
    // Failure results.
    SuspendFlow(DialogueFlow(zalriTor))
        .flowOn(Dispatchers.IO)
        .collect(DialogueCollector(this))
}
