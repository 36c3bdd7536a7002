package app.viewmodel.jobs

import app.zalritor.continuations.GetActionDetail
import app.util.SuspendFlow
import app.util.flowOn
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

suspend fun ActionViewModel.ActionDetailFlow(summary: ContentData.Summary) {
    // The fetch runs on IO. catch sits below flowOn, so fetch failures reach the handler, but
    // collector exceptions do not.
    SuspendFlow(GetActionDetail(zalriTor, summary.uid))
        .flowOn(Dispatchers.IO)
        .catch {
            ActionDetailErrorHandler(it, this@ActionDetailFlow, summary)
        }.collect(ActionDetailCollector(this@ActionDetailFlow))
}
