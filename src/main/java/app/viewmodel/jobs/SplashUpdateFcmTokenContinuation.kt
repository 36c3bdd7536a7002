/*
 * Suspends until the Firebase messaging token task completes, then sends that token through
 * updateFcmCoroutine. Only a Failure result is logged, and nothing is returned to the caller.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.updateFcmCoroutine
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import com.google.firebase.messaging.FirebaseMessaging
import io.mimera.fenlenix.viewmodels.SplashViewModel
import kotlinx.coroutines.tasks.await

internal suspend fun SplashViewModel.updateFcmTokenInternal() {
    val token = FirebaseMessaging.getInstance().token.await()
    val result = updateFcmCoroutine(zalriTor, token)
    if (result is ApiResult.Failure) {
        AppLogger.instance.log("Splash::UpdateFcmToken", "result=$result")
    }
}
