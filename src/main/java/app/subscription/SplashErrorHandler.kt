package app.subscription

import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils

class SplashErrorHandler(val activity: SplashActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        // A success routes onward. A failure must carry a code, because the !! throws on null.
        when (result) {
            is ApiResult.Success<*> -> SplashActivity.routeFromSplash(activity)
            is ApiResult.Failure<*> -> AppUtils.showMessageDialog(
                activity,
                result.code!!,
                activity.supportFragmentManager,
                null
            )
            else -> {}
        }
    }
}
