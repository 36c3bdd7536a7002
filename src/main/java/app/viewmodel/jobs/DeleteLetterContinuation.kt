package app.viewmodel.jobs

import app.zalritor.continuations.DeleteLetterCont
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Suppress("FunctionName")
internal suspend fun LetterViewModel.deleteLetterContinuation() {
    // Requires selectedLetter to hold a HistoryData.Letter; the delete runs on IO.
    flow { DeleteLetterCont(zalriTor, (selectedLetter.value as HistoryData.Letter).uid)(this) }
        .flowOn(Dispatchers.IO).collect(DeleteLetterCollector(this))
}
