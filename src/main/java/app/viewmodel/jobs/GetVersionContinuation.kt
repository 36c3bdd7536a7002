/*
 * Loads categories and writes each result to preferenceState. If the upstream flow throws, the
 * stack trace is printed and an error is posted to preferenceState instead.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

internal object GetVersionContinuation {
    suspend fun run(viewModel: SettingsViewModel) {
        // No flowOn is applied, so this flow runs in the caller's coroutine context.
        viewModel.zalriTor.loadCategories()
            .catch {
                it.printStackTrace()
                MessageUtils.postError(110001, flow = viewModel.preferenceState)
            }
            .collect(GetVersionCollector(viewModel))
    }

    class GetVersionCollector(private val viewModel: SettingsViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            viewModel.preferenceState.value = value
        }
    }
}
