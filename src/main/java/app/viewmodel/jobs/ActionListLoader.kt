/*
 * Loads the action list on the IO dispatcher, sending emitted values to ActionListCollector and
 * upstream exceptions to ActionListErrorHandler.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.loadActionListCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

suspend fun ActionViewModel.ActionListLoader() {
    flow { loadActionListCollector(zalriTor) }
        .flowOn(Dispatchers.IO)
        .catch {
            // catch sits after flowOn, so this handler runs in the collecting coroutine's context,
            // not on the IO dispatcher.
            ActionListErrorHandler(it, this@ActionListLoader)
        }.collect(ActionListCollector(this@ActionListLoader))
}
