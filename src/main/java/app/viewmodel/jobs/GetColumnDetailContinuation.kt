/*
 * Loads a column's detail on the IO dispatcher and writes each result to columnFlow. Upstream
 * exceptions are logged and turned into an error posted to columnFlow.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.GetColumnDetail
import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.ColumnViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal object GetColumnDetailContinuation {
    suspend fun run(viewModel: ColumnViewModel, columnUid: String?) {
        // When columnUid is null, summaryLiveData must already hold a value, or the !! throws
        // before the flow is built.
        val uid = columnUid ?: viewModel.summaryLiveData.value!!.uid

        flow {
            // GetColumnDetail is invoked with this flow's collector, so what it emits passes
            // through flowOn and catch.
            GetColumnDetail(viewModel.zalriTor, uid)(this)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // The uid is read again from the current summary when none was given
                AppLogger.log("Column::Detail", "uid=${columnUid ?: viewModel.summaryLiveData.value!!.uid}", it)
                MessageUtils.postError(110051, flow = viewModel.columnFlow)
            }
            .collect(GetColumnDetailCollector(viewModel))
    }

    class GetColumnDetailCollector(private val viewModel: ColumnViewModel) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            viewModel.columnFlow.value = value as ApiResult<*>
        }
    }
}
