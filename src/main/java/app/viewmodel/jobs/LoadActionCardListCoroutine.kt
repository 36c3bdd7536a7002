/*
 * Runs the action list loader inside a flow whose upstream is moved to the IO dispatcher, while
 * LoadActionCardListCollector receives the results in the caller's context.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.loadActionListCollector
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun LoadActionCardListCoroutine(viewModel: GardeningViewModel) {
    flow { loadActionListCollector(viewModel.zalriTor) }
        .flowOn(Dispatchers.IO)
        .collect(LoadActionCardListCollector(viewModel))
}
