/*
 * Publishes each license-registration result into registerResult as it arrives.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LicenseViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult

class LicenseRegisterCollector(private val viewModel: LicenseViewModel) : FlowCollector<Any?> {
    override suspend fun emit(result: Any?) {
        // The cast accepts null, but any value that is not an ApiResult throws ClassCastException.
        viewModel.registerResult.value = result as ApiResult<*>?
    }
}
