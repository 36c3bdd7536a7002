/*
 * Handles the letter-event result: loading is dismissed, a failure is logged and sets errorCode,
 * and any other value sets eventDone to true.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.flow.FlowCollector

class LetterEventCollector(private val viewModel: LetterViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        viewModel.setLoadingState(LoadingState.Dismiss)

        when (value) {
            is ApiResult.Failure -> {
                // The failure log needs addResult, which AddLetterCollector sets only after a
                // successful add.
                AppLogger.instance.log("Letter::Event", "${viewModel.addResult.value!!.uid}, $value")
                viewModel.errorCode.value = value.code!!
            }

            else -> {
                viewModel.eventDone.value = true
            }
        }
    }

}
