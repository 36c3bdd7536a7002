package app.subscription

import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils

class SplashErrorHandler(val activity: SplashActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        // A success routes onward. A failure shows its code, or 110001 when it carries none.
        when (result) {
            is ApiResult.Success<*> -> SplashActivity.routeFromSplash(activity)
            is ApiResult.Failure<*> -> AppUtils.showMessageDialog(
                activity,
                result.code ?: 110001,
                activity.supportFragmentManager,
                null
            )
            else -> {}
        }
    }
}
