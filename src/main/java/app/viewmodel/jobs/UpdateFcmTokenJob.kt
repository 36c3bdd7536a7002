/*
 * Waits for the current Firebase messaging token and passes it to zalriTor's updateFCMToken; a
 * null token fails the !! check.
 */
package app.viewmodel.jobs

import com.google.firebase.messaging.FirebaseMessaging
import io.mimera.fenlenix.viewmodels.MainViewModel
import kotlinx.coroutines.tasks.await

suspend fun updateFcmTokenJob(model: MainViewModel) {
    // Update FireBase NotificationToken
    val result = FirebaseMessaging.getInstance().token.await()
    model.zalriTor.updateFCMToken(result!!)
}
