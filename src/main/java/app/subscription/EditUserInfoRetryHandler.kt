/*
 * Reacts to an ApiResult on the edit user info screen. Only a Success launches the view model's
 * getUserInfo in its viewModelScope, and every other result is ignored.
 */
package app.subscription

import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.launch

class EditUserInfoRetryHandler(val activity: EditUserInfoActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        if (result is ApiResult.Success<*>) {
            val vm = activity.viewModel
            vm.viewModelScope.launch { vm.getUserInfo() }
        }
    }
}
