/*
 * Launches the pending intent returned for a sign-in request under requestCode, and reports a send
 * failure as GET_UNKNOWN through the activity's result receiver.
 */
package credentials.tasks

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

/**
 * Starts the sign-in UI from the returned pending intent.
 */
class GetSignInIntentHandler(
    val activity    : HiddenActivity,
    val requestCode : Int
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val pendingIntent = result as PendingIntent
        try {
            // The flag is set before the launch, so it is already true when the UI starts. A
            // failed send leaves it true.
            activity.b = true
            activity.startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            with(activity) {
                val resultReceiver = a!!
                a(resultReceiver, "GET_UNKNOWN", "During get sign-in intent, one tap ui intent sender failure: ${e.message}")
            }
        }
        return Unit
    }
}
