package app.viewmodel.jobs

import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

class UpdateLetterTimestampCollector(
    private val viewModel: LetterViewModel,
    private val timestamp: Long,
) : FlowCollector<ApiResult<*>?> {
    override suspend fun emit(result: ApiResult<*>?) {
        // Loading is dismissed for every emission, whether it succeeds or fails.
        viewModel.setLoadingState(LoadingState.Dismiss)
        if (result is ApiResult.Failure) {
            AppLogger.log("Letter::Update", "${viewModel.letterState.value!!.uid}, $result")
            viewModel.errorCode.value = result.code!!
        } else {
            // Any non-failure result, including null, marks the update (result code 1: the
            // history replaces the letter) and copies the new receiving time locally.
            viewModel.lastCode = 1
            viewModel.letterState.value = viewModel.letterState.value!!.copy(receivingTimestamp = timestamp)
        }
    }
}
