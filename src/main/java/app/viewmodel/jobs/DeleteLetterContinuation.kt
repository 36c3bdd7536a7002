package app.viewmodel.jobs

import app.zalritor.continuations.DeleteLetterCont
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Suppress("FunctionName")
internal suspend fun LetterViewModel.deleteLetterContinuation() {
    // Requires letterState to hold the letter; the delete runs on IO.
    flow { DeleteLetterCont(zalriTor, letterState.value!!.uid)(this) }
        .flowOn(Dispatchers.IO).collect(DeleteLetterCollector(this))
}
