package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun LoadLetterListCoroutine(viewModel: GardeningViewModel) {
    // flowOn moves only the upstream block to IO. Collection stays in the caller's context.
    flow(app.zalritor.continuations.LoadLetterListCoroutine(viewModel.zalriTor))
        .flowOn(Dispatchers.IO).collect(LoadLetterListCollector(viewModel))
}
