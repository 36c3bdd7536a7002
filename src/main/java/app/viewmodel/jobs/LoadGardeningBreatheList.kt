/*
 * Loads the breathe list by running loadBreatheList in a flow on the IO dispatcher, with
 * LoadBreatheListCollector applying the results to the view model.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.loadBreatheList
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun loadGardeningBreatheList(viewModel: GardeningViewModel) {
    flow {
        loadBreatheList(viewModel.zalriTor)
    }.flowOn(Dispatchers.IO).collect(LoadBreatheListCollector(viewModel))
}
