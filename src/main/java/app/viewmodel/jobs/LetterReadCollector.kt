package app.viewmodel.jobs

import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

/**
 * Marks the current letter as read in both the single-letter and list state once the server call
 * succeeds.
 */
class LetterReadCollector(private val model: MailBoxViewModel) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // On failure the letter is only logged and stays unread.
        if (value is ApiResult.Failure) {
            AppLogger.log("Letter::Read", "${model.selectedLetter.value!!.uid}, $value")
        } else {
            // Builds a fresh list so the list state receives a new instance instead of mutating
            // the one it holds.
            val newList = arrayListOf<HistoryData.Letter>()
            model.letters.value?.let {
                newList.addAll(it)
            }

            // The index must be found before selectedLetter is replaced, because the copy with isRead
            // = true no longer equals the list entry.
            val index = newList.indexOf(model.selectedLetter.value)
            model.selectedLetter.value = model.selectedLetter.value!!.copy(isRead = true)
            newList[index] = model.selectedLetter.value!!
            model.letters.value = newList
        }
    }
}
