/*
 * Handles the user data result during splash. It passes the ExUserData uuid to Analytics and then
 * launches getVersion in the view model's scope. Results other than Success or Failure do nothing,
 * so the splash chain stops there.
 */
package app.subscription

import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExUserData
import io.mimera.fenlenix.ui.compose.SplashActivity
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.analytics.Analytics
import kotlinx.coroutines.launch

class SplashUserDataHandler(val activity: SplashActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                // A null body or null payload skips the analytics uuid; the version check starts
                // either way, as after a failure.
                val data = (result.data as ExApiResponse<ExUserData>?)?.data
                if (data != null) {
                    Analytics.setUuid(data.uuid)
                }
                val vm = activity.viewModel
                // getVersion is launched, not awaited, so invoke returns before it finishes.
                vm.viewModelScope.launch { vm.getVersion() }
            }
            is ApiResult.Failure<*> -> {
                val vm = activity.viewModel
                vm.viewModelScope.launch { vm.getVersion() }
            }
            else -> {}
        }
    }
}
