/*
 * Loads the letter list by running loadLetterList in a flow on the IO dispatcher and collecting
 * into LoadLetterListCollector.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.loadLetterList
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun LoadLetterListCoroutine(viewModel: GardeningViewModel) {
    flow { loadLetterList(viewModel.zalriTor) }
        .flowOn(Dispatchers.IO).collect(LoadLetterListCollector(viewModel))
}
