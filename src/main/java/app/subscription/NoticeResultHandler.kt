/*
 * Handles the notice result during splash. A Success with no notice or a nonzero severity moves
 * on, and a severity of 0 shows the notice content with a close button. A Failure with code 40002
 * or 40004 also moves on, and any other code shows a message dialog. Moving on means one of three
 * steps: loadUserInfo when a token is stored, SignInActivity when user data is present (failure
 * path only), or routeFromSplash.
 */
package app.subscription

import android.content.Intent
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.ui.compose.SignInActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.dialog3.MessageDialogFragment
import app.util.AppUtils

class NoticeResultHandler(val activity: SplashActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                // Only a notice with severity 0 stops the flow with a dialog. Null or any other
                // severity continues.
                val notice = result.data as NoticeDetail?
                if (notice == null || notice.severity != 0) {
                    if (activity.viewModel.tokenStore.tokenState.value != null) {
                        activity.viewModel.loadUserInfo()
                    } else {
                        SplashActivity.routeFromSplash(activity)
                    }
                } else {
                    val dialog = MessageDialogFragment.newInstance(
                        notice.content,
                        activity.getString(R.string.close)
                    )
                    // NoticeListener receives the dialog's events, so the flow continues from
                    // there once the notice is closed.
                    dialog.listener = NoticeListener(activity)
                    dialog.k(activity.supportFragmentManager, null)
                }
            }
            is ApiResult.Failure<*> -> {
                // A null code becomes 9082, which matches neither 40002 nor 40004, so it shows a
                // message dialog.
                val code = result.code ?: 9082
                when (code) {
                    40002, 40004 -> {
                        // User data is checked before the token. When both are present, sign-in
                        // wins and loadUserInfo is not called.
                        if (activity.viewModel.userData.data.value != null) {
                            activity.startActivity(Intent(activity, SignInActivity::class.java))
                            activity.finish()
                        } else if (activity.viewModel.tokenStore.tokenState.value != null) {
                            activity.viewModel.loadUserInfo()
                        } else {
                            SplashActivity.routeFromSplash(activity)
                        }
                    }
                    else -> AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                }
            }
            else -> {}
        }
    }
}
