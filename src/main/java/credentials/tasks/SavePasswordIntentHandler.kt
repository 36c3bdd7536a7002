/*
 * Starts the pending intent from a b5.i_2 save result under requestCode. If sending fails, a
 * CREATE_UNKNOWN error goes to the activity's result receiver.
 */
package credentials.tasks

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

/** Starts the save-password UI from a save result. */
class SavePasswordIntentHandler(
    val activity: HiddenActivity,
    val requestCode: Int
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val saveResult = result as b5.i_2
        try {
            activity.b = true
            val pendingIntent = saveResult.a
            // A null pending intent throws a NullPointerException, which the SendIntentException
            // catch does not handle.
            activity.startIntentSenderForResult(pendingIntent!!.intentSender, requestCode, null, 0,
                    0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            val resultReceiver = activity.a!!
            var errType_UNKNOWN = "CREATE_UNKNOWN"
            var msg_UNKNOWN = "During save password, found UI intent sender failure: " + e.message
            activity.a(resultReceiver, errType_UNKNOWN, msg_UNKNOWN)
        }
        return Unit
    }
}
