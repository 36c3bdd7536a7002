package app.viewmodel.jobs

import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import navigation.Route
import io.mimera.fenlenix.repository.network.ApiResult

class DeleteLetterCollector(private val viewModel: MailBoxViewModel) : FlowCollector<ApiResult<*>?> {
    override suspend fun emit(result: ApiResult<*>?) {
        viewModel.loadingState.value = LoadingState.Dismiss
        if (result is ApiResult.Failure) {
            AppLogger.log("MailBox::Delete", "${viewModel.selectedLetter.value!!.uid}, $result")
            viewModel.errorCode.value = result.code!!
        } else {
            // A copy is built instead of editing the current list. A null list gives an empty
            // copy.
            val newListLetter: MutableList<HistoryData.Letter> = ArrayList()
            viewModel.letters.value?.let { oldList -> newListLetter.addAll(oldList) }
            // Removes only the first equal element. If none is found, the list stays as it was.
            newListLetter.remove(viewModel.selectedLetter.value)
            viewModel.letters.value = newListLetter
            // Navigation to Home happens only when the delete did not fail.
            viewModel.routeState.value = Route.Home
        }
    }
}
