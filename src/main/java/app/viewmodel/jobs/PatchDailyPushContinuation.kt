/*
 * Sends the daily push time update on the IO dispatcher. A failure posts a new Failure to
 * servicePushState. Success launches a reload in viewModelScope, so emit returns without waiting
 * for that reload. Exceptions propagate out of run.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.updateDailyPushCoroutine
import app.util.AppLogger
import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal object PatchDailyPushContinuation {
    suspend fun run(viewModel: SettingsViewModel, time: Time?) {
        updateDailyPushCoroutine(viewModel.zalriTor, time)
            .flowOn(Dispatchers.IO)
            .collect(PatchDailyPushCollector(viewModel))
    }

    class PatchDailyPushCollector(private val viewModel: SettingsViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            if (value is ApiResult.Failure) {
                AppLogger.log("Alarm::UpdateDailyPush", "")
                // Only the code is carried into the new Failure, and the !! throws if the failure
                // has no code.
                viewModel.servicePushState.value = ApiResult.Failure(value.code!!)
            } else {
                // On success the daily push setting is loaded again
                viewModel.viewModelScope.launch {
                    viewModel.dailyPushCoroutine()
                }
            }
        }
    }
}
