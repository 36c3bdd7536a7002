/*
 * Handles a ZalmeNo request result. Success closes the loading dialog and finishes the activity
 * with RESULT_OK and the weather value as the "level" extra. Failure closes the dialog and resets
 * emotionResult to Idle, keeping the screen open.
 */
package app.subscription

import android.app.Activity.RESULT_OK
import android.content.Intent
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.ZalmeNoActivity
import io.mimera.fenlenix.repository.network.ApiResult

class ZalmeNoResultHandler constructor(private val zalmeNoActivity: ZalmeNoActivity)
    : (ApiResult<*>?)-> Unit {

    override fun invoke(result: ApiResult<*>?) {
        if (result is ApiResult.Success<*>) {
            zalmeNoActivity.viewModel.loadingState.value = LoadingState.Dismiss
            val intent = Intent()
            zalmeNoActivity.setResult(
                RESULT_OK,
                intent.putExtra(
                    "level",
                    zalmeNoActivity.viewModel.weather.value!!
                )
            )
            zalmeNoActivity.finish()
        }
        else if (result is ApiResult.Failure) {
            zalmeNoActivity.viewModel.loadingState.value = LoadingState.Dismiss
            zalmeNoActivity.viewModel.emotionResult.value = ApiResult.Idle(null, null, null)
        }
    }
}
