package notifier

import android.content.Context
import app.zalritor.continuations.updateFcmCoroutine
import io.mimera.fenlenix.FenleNixApplication

/**
 * Sends a new FCM token to the app's server through the repository of the app component.
 */
class IFcmNotifier {
    suspend fun sendToken(context: Context, token: String) {
        val client = (context.applicationContext as FenleNixApplication).component.fenleNixRepository.get()
        updateFcmCoroutine(client, token)
    }
}
