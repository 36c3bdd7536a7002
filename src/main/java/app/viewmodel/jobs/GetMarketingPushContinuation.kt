/*
 * Fetches the marketing push setting on the IO dispatcher. Successful data is stored on the view
 * model, and every result, failure or not, is published to weatherState. With no catch, an
 * exception propagates out of run.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.getMarketing
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.dto.response.ResGetMarketing
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal object GetMarketingPushContinuation {
    suspend fun run(viewModel: SettingsViewModel) {
        viewModel.zalriTor.getMarketing()
            .flowOn(Dispatchers.IO)
            .collect(MarketingPushCollector(viewModel))
    }

    class MarketingPushCollector(private val viewModel: SettingsViewModel) : FlowCollector<ApiResult<ResGetMarketing>> {
        override suspend fun emit(value: ApiResult<ResGetMarketing>) {
            if (value is ApiResult.Failure) {
                AppLogger.log("Alarm::GetMarketingPush", "")
            } else {
                // Any non-Failure result must carry data, or the !! throws.
                viewModel.marketingInfo = value.data!!
            }
            // Set after the branch so observers also see failures.
            viewModel.weatherState.value = value
        }
    }
}
