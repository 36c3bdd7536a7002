/*
 * Handles the result of a user-info request. Success resets dailyPushState to Idle and moves on
 * through onboardingNavigator. Failure resets it and posts a network-error toast. Idle, null and
 * other results are ignored.
 */
package app.subscription

import io.mimera.fenlenix.R
import io.mimera.fenlenix.ui.compose.UserInfoActivity
import io.mimera.fenlenix.repository.network.ApiResult
import java.util.Locale

class UserInfoEventHandler constructor(
    private val userInfoActivity: UserInfoActivity
): (ApiResult<*>?)->Unit {
    override fun invoke(result: ApiResult<*>?) {
        if (result is ApiResult.Success<*>) {
            userInfoActivity.viewModel.dailyPushState.value = ApiResult.Idle(null, null, null)
            userInfoActivity.onboardingNavigator()
        }
        else if (result is ApiResult.Failure) {
            userInfoActivity.viewModel.dailyPushState.value = ApiResult.Idle(null, null, null)
            // The failure message fills the f_network_error format string; a null message is
            // passed as an empty string, so the argument is never null.
            val message = String.format(
                Locale.getDefault(),
                userInfoActivity.getString(R.string.f_network_error),
                result.message ?: ""
            )
            userInfoActivity.viewModel.toastMessage.value = message
        }
    }
}
