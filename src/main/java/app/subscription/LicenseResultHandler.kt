/*
 * Handles a license result on the subscription screen. A Success or a Failure first dismisses
 * loading and puts an empty Idle into subscribeState. A Success carrying LicenseData stores it in
 * licenseInfo, then sets RESULT_OK and finishes the activity. A Success without data or a Failure
 * shows a message dialog for the result's code, or for 190001 when none is set.
 */
package app.subscription

import android.app.Activity
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils

class LicenseResultHandler(val activity: SubscriptionActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.subscribeState.value = ApiResult.Idle(null, null, null)
                val licenseData = result.data as LicenseData?
                if (licenseData != null) {
                    activity.viewModel.licenseInfo.update(licenseData)
                    // setResult comes before finish, so RESULT_OK is already set when the activity
                    // finishes.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    val code = result.code ?: 190001
                    AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                }
            }
            is ApiResult.Failure -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.subscribeState.value = ApiResult.Idle(null, null, null)
                val code = result.code ?: 190001
                AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
            }
            else -> {}
        }
    }
}
