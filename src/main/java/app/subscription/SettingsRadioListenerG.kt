/*
 * Handles an ApiResult for SubscriptionActivity. Success or Failure first dismisses loading and
 * resets migrateState to Idle. Success with LicenseData stores the license, sets result 21001 and
 * finishes the activity. Success without data, or Failure, shows an error dialog. Any other result
 * is ignored.
 */
package app.subscription

import app.util.AppUtils
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity

class SettingsRadioListenerG(private val activity: SubscriptionActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        // This code is used when the result has no errorCode.
        val defaultError = 190004
        when (result) {
            is ApiResult.Success<*> -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.migrateState.value = ApiResult.Idle(null, null, null)
                (result.data as LicenseData?)?.apply {
                    // This runs only for non-null data. A Success with null data falls to the
                    // elvis branch and shows the dialog.
                    activity.viewModel.licenseInfo.update(this)
                    activity.setResult(21001)
                    activity.finish()
                } ?: AppUtils.showMessageDialog(activity, result.errorCode ?: defaultError, activity.supportFragmentManager, null)
            }
            is ApiResult.Failure -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.migrateState.value = ApiResult.Idle(null, null, null)
                AppUtils.showMessageDialog(activity, result.errorCode ?: defaultError, activity.supportFragmentManager, null)
            }
            else -> {}
        }
    }
}
