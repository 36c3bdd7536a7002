package base

import app.util.AppUtils
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity

/**
 * Reports the saved card: on success the screen closes, on failure the error dialog is shown.
 * Loading ends either way.
 */
class SaveResultHandler(private val activity: SaveActionActivity): Callback1<ApiResult<*>?> {
    override operator fun invoke(result: ApiResult<*>?) {
        activity.viewModel.loadingState.value = LoadingState.Dismiss
        when (result) {
            is ApiResult.Success<*> -> activity.finish()
            is ApiResult.Failure -> AppUtils.showMessageDialog(
                activity, result.code ?: 114001, activity.supportFragmentManager, null
            )
            else -> {}
        }
    }
}
