/*
 * Deletes the selected letter from the mailbox. deleteLetterCoroutine sends the letter's uid
 * through zalriTor.deleteLetter and hands each result to MailBoxDeleteLetterCollector. On failure
 * the collector logs and publishes the error code; otherwise it drops the letter from the list and
 * returns to the home page. Both read selectedLetter, so it must stay set until the result
 * arrives.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import navigation.MailBoxPage
import io.mimera.fenlenix.repository.network.ApiResult

suspend fun MailBoxViewModel.deleteLetterCoroutine() {
    // The !! throws if no letter is selected.
    val uid = selectedLetter.value!!.uid
    zalriTor.deleteLetter(uid = uid)
        .collect(MailBoxDeleteLetterCollector(this@deleteLetterCoroutine))
}

/** The mailbox's delete result (the letter screen has its own, DeleteLetterCollector). */
class MailBoxDeleteLetterCollector(private val viewModel: MailBoxViewModel) : FlowCollector<Any?> {
    override suspend fun emit(result: Any?) {
        // Dismissed before branching, so the indicator closes on both success and failure.
        viewModel.loadingState.value = LoadingState.Dismiss
        if (result is ApiResult.Failure) {
            AppLogger.log("MailBox::Delete", "${viewModel.selectedLetter.value!!.uid}, $result")
            viewModel.errorCode.value = result.code!!
        } else {
            // A fresh list is built so that letters receives a new value; a null old list yields
            // an empty one.
            val newListLetter: MutableList<HistoryData.Letter> = ArrayList()
            viewModel.letters.value?.let { oldList -> newListLetter.addAll(oldList) }
            // remove drops only the first element equal to the selected letter and leaves the list
            // unchanged if none matches.
            newListLetter.remove(viewModel.selectedLetter.value)
            viewModel.letters.value = newListLetter
            viewModel.routeState.value = MailBoxPage.Home
        }
    }
}
