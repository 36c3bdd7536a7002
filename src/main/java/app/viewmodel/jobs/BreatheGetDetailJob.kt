/*
 * Loads the breathe detail for the uid in summaryLiveData and copies each result into scriptFlow,
 * logging upstream errors and replacing them with a failure code.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch

class BreatheGetDetailJob(
    private val viewModel: BreatheViewModel
) {
    suspend fun run() {
        // With no summary loaded the job returns at once, leaving scriptFlow untouched.
        val summary = viewModel.summaryLiveData.value ?: return
        // the client builds this flow on the IO dispatcher
        val flow = viewModel.zalriTor.getBreatheDetail(summary.uid)
            .catch { cause ->
                AppLogger.log(
                    "Breathe::Detail",
                    "uid=${summary.uid}",
                    cause
                )
                viewModel.scriptFlow.value =
                    ApiResult.Failure(110031)
            }

        flow.collect { value ->
            viewModel.scriptFlow.value = value as ApiResult<*>
        }
    }
}
