package app.viewmodel.jobs

import app.zalritor.continuations.LoadActionListCollector
import app.util.SuspendFlow
import app.util.flowOn
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

suspend fun ActionViewModel.ActionListLoader() {
    // Loads on IO. Upstream failures go to the error handler, which posts to summaryFlow, the
    // collector's target.
    SuspendFlow(LoadActionListCollector(zalriTor))
        .flowOn(Dispatchers.IO)
        .catch {
            ActionListErrorHandler(it, this@ActionListLoader)
        }.collect(ActionListCollector(this@ActionListLoader))
}
