/*
 * Logs a failed read-letter result with the letter's uid and leaves state untouched otherwise.
 * letterState must be non-null when a failure arrives.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

class ReadLetterCollector(private val viewModel: LetterViewModel) : FlowCollector<Any?> {
    override suspend fun emit(result: Any?) {
        if (result is ApiResult.Failure) {
            AppLogger.log("Letter::Read", "${viewModel.letterState.value!!.uid}, $result")
        }
    }
}
