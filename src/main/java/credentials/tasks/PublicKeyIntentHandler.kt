/*
 * Launches the pending intent returned for creating a public-key credential under requestCode, and
 * maps a send failure to CREATE_UNKNOWN.
 */
package credentials.tasks

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

/**
 * Starts the public-key credential creation UI from the returned pending intent.
 */
class PublicKeyIntentHandler(
    val activity    : HiddenActivity,
    val requestCode : Int
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val pendingIntent = result as PendingIntent
        try {
            activity.b = true
            activity.startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            with(activity) {
                // This throws if no result receiver was set on the activity, so the error is
                // reported only when one exists.
                val resultReceiver = a!!
                a(resultReceiver, "CREATE_UNKNOWN", "During public key credential, found IntentSender failure on public key creation: ${e.message}")
            }
        }
        return Unit
    }
}
