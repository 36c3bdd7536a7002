/*
 * Handles a finished action request: it hides the loading dialog, re-enables the button, and on
 * failure shows a message dialog.
 */
package app.midatia

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.ActionActivity

class ActionResultObserver(private val activity: ActionActivity): Callback1<ApiResult<*>?> {
    override operator fun invoke(result: ApiResult<*>?) {
        // This runs before the type check, so loading ends for success, failure and null alike.
        activity.viewModel.loadingLiveData.value = LoadingState.Dismiss
        activity.binding.button.isEnabled = true
        if (result is ApiResult.Failure) {
            // A failure with a null code is reported as 9031.
            AppUtils.showMessageDialog(
                activity,
                result.code ?: 9031,
                activity.supportFragmentManager,
                null
            )
        }
    }
}
