/*
 * Launches the pending intent held by a begin-sign-in result under requestCode. A send failure
 * becomes a GET_UNKNOWN error sent through the activity's result receiver.
 */
package credentials.tasks

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

/** Starts the one-tap sign-in UI from a begin-sign-in result. */
class BeginSignInIntentHandler(
    val activity: HiddenActivity,
    val requestCode: Int
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val signInResult = result as b5.c
        try {
            // The flag is set before the launch and stays set if sending fails.
            activity.b = true
            val pendingIntent = signInResult.a
            // A null pending intent throws a NullPointerException here, which the catch below does
            // not handle.
            activity.startIntentSenderForResult(pendingIntent!!.intentSender, requestCode, null, 0,
                    0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            val resultReceiver = activity.a!!
            var errType_UNKNOWN = "GET_UNKNOWN"
            var msg_UNKNOWN = "During begin sign in, one tap ui intent sender failure: " + e.message
            activity.a(resultReceiver, errType_UNKNOWN, msg_UNKNOWN)
        }
        return Unit
    }
}
