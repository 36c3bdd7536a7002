/*
 * Registers the device's current Firebase messaging token with the backend, then collects the
 * user-profile flow, dismissing the loading state on each emission. A Failure result becomes an
 * error message built from the error_user_id string and the failure code. Any other result is cast
 * to UserData and published to both userInfo and errorState.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.zalritor.continuations.getUserInfo
import io.mimera.fenlenix.repository.network.ApiResult
import com.google.firebase.messaging.FirebaseMessaging
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.viewmodels.SignInViewModel
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.tasks.await

/**
 * Sends the latest FCM token, then loads the authenticated user profile.
 * On success/failure, it updates sign-in state and user-data emissions.
 */
internal suspend fun SignInViewModel.getUserInfoJob() {
    // The token task is awaited before the profile request starts, so if it fails the exception
    // leaves here and no profile request is made.
    FirebaseMessaging.getInstance().token.await().let {
        zalriTor.updateFcm(it!!)
    }
    zalriTor.getUserInfo().collect { result ->
        loadingState.value = LoadingState.Dismiss
        if (result is ApiResult.Failure) {
            AppLogger.log("GetUserInfo", result.toString())
            setMessage(
                String.format(
                    Locale.getDefault(),
                    appContext.getString(R.string.error_user_id),
                    result.code!!
                )
            )
        } else {
            val userData = result.data!! as UserData
            userInfo.postUpdate(userData)
            errorState.value = userData
        }
    }
}
