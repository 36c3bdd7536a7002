/*
 * Handles the delete-letter result for LetterViewModel: loading is always dismissed, a failure is
 * logged with the letter uid and sets errorCode, and any other value clears the selection and
 * publishes the letter as deleted.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.flow.FlowCollector

class DeleteLetterCollector(private val viewModel: LetterViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        viewModel.setLoadingState(LoadingState.Dismiss)

        when (value) {
            is ApiResult.Failure -> {
                // Both paths need letterState to be non-null, or the !! throws.
                AppLogger.instance.log("Letter::Delete", "${viewModel.letterState.value!!.uid}, $value")
                viewModel.errorCode.value = value.code!!
            }
            else -> {
                // Selection is cleared before publishing the deleted letter; letterState still
                // holds it and is read here.
                viewModel.selectedIndex = -1
                viewModel.deletedLetter.value = viewModel.letterState.value!!
            }
        }
    }

}
