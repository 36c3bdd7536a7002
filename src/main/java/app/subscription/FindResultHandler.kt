/*
 * Handles a find result on the subscription screen. A Success or a Failure first dismisses loading
 * and puts an empty Idle into userState. A Success with a ResFind then opens a ProviderDialog for
 * its provider and account. A Failure with code 91104 opens the default ProviderDialog instead,
 * and any other outcome shows a message dialog. Results of any other kind change nothing.
 */
package app.subscription

import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResFind
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.dialog3.ProviderDialog
import app.util.AppUtils

class FindResultHandler(val activity: SubscriptionActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.userState.value = ApiResult.Idle(null, null, null)
                // The nullable cast lets a Success without data reach the message dialog branch.
                val res = result.data as ResFind?
                if (res != null) {
                    val dialog = ProviderDialog.newInstance(res.provider, res.account)
                    // The listener is set before show, so the dialog has it from the start.
                    dialog.listener = ProviderChoiceListener(activity)
                    dialog.show(activity.supportFragmentManager, null)
                } else {
                    // A Success without data shows the result's code, or 190003 when the result
                    // carries none.
                    val code = result.code ?: 190003
                    AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                }
            }
            is ApiResult.Failure -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.userState.value = ApiResult.Idle(null, null, null)
                when (result.code) {
                    91104 -> {
                        val dialog = ProviderDialog.newDefaultInstance()
                        dialog.listener = ProviderDefaultListener(activity)
                        dialog.show(activity.supportFragmentManager, null)
                    }
                    else -> {
                        // Covers every Failure code except 91104, and a null code becomes 190003.
                        val code = result.code ?: 190003
                        AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                    }
                }
            }
            else -> {}
        }
    }
}
