/*
 * Fetches the service push setting on the IO dispatcher. Successful data is stored on the view
 * model, and every result is published to signInState. With no catch, an exception propagates out
 * of run.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.getServicePush
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.dto.ServicePush
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal object GetServicePushContinuation {
    suspend fun run(viewModel: SettingsViewModel) {
        viewModel.zalriTor.getServicePush()
            .flowOn(Dispatchers.IO)
            .collect(ServicePushCollector(viewModel))
    }

    class ServicePushCollector(private val viewModel: SettingsViewModel) : FlowCollector<ApiResult<ServicePush>> {
        override suspend fun emit(value: ApiResult<ServicePush>) {
            if (value is ApiResult.Failure) {
                AppLogger.log("Alarm::GetServicePush", "")
            } else {
                // Any non-Failure result must carry data, or the !! throws.
                viewModel.servicePush = value.data!!
            }
            // Set after the branch so failures also reach observers.
            viewModel.signInState.value = value
        }
    }
}
