/*
 * Sends a breathe session of the given duration for the item held in breatheLiveData and publishes
 * every result to sourceFlow, turning any upstream error into a logged failure.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch

class BreatheAddBreatheJob(
    private val viewModel: BreatheViewModel,
    private val duration: Int
) {

    suspend fun run() {
        // the client builds this flow on the IO dispatcher
        val flow = viewModel.zalriTor.addBreathe(
            duration,
            (viewModel.breatheLiveData.value!! as ContentData.Breathe).uid
        ).catch { cause ->
            AppLogger.log(
                "Breathe::Add",
                "uid=${(viewModel.breatheLiveData.value!! as ContentData.Breathe).uid}",
                cause
            )
            // catch handles upstream errors only; after writing this failure the flow completes
            // with no further values.
            viewModel.sourceFlow.value =
                ApiResult.Failure(113000)
        }

        flow.collect { value ->
            viewModel.sourceFlow.value = value as ApiResult<*>
        }
    }
}
