/*
 * Runs the action-detail request for one summary on the IO dispatcher, then sends results to
 * ActionDetailCollector and request failures to ActionDetailErrorHandler, so both outcomes end up
 * in historyFlow.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.GetActionDetail
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

suspend fun ActionViewModel.ActionDetailFlow(summary: ContentData.Summary) {
    // GetActionDetail returns a block that is invoked with this flow's collector, so whatever it
    // emits goes straight down the flow.
    flow { GetActionDetail(zalriTor, summary.uid)(this) }
        .flowOn(Dispatchers.IO)
        .catch {
            // catch only sees exceptions from upstream of it; an exception thrown inside the
            // collector is not handled here.
            ActionDetailErrorHandler(it, this@ActionDetailFlow, summary)
        }.collect(ActionDetailCollector(this@ActionDetailFlow))
}
