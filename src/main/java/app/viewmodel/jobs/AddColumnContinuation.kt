/*
 * Runs the add-column request for the summary's uid on the IO dispatcher and writes each result to
 * summaryFlow. Any exception from the upstream flow is logged with the uid and replaced by an
 * error posted to summaryFlow.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.AddColumnFlow
import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.ColumnViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal object AddColumnContinuation {
    suspend fun run(viewModel: ColumnViewModel, summary: ContentData.Summary) {
        val uid = summary.uid

        flow {
            // Each value from AddColumnFlow is re-emitted into this outer flow, so flowOn and
            // catch both apply to it.
            AddColumnFlow(viewModel.zalriTor, uid).collect(this)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                AppLogger.log("Column::Add", "uid=$uid", it)
                MessageUtils.postError(115000, flow = viewModel.summaryFlow)
            }
            .collect(AddColumnCollector(viewModel))
    }

    class AddColumnCollector(private val viewModel: ColumnViewModel) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // A value that is not an ApiResult makes this cast throw, and catch does not handle it
            // because catch only covers upstream.
            viewModel.summaryFlow.value = value as ApiResult<*>
        }
    }
}
