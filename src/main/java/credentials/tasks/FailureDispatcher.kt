/*
 * Picks, by kind, how a failed Play services task is reported to its owning activity, casting
 * owner to the activity type that kind expects.
 */
package credentials.tasks

import android.app.Activity
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import io.mimera.exlib.action.GoogleSignInAction

/**
 * kind=0: save-password failure on a HiddenActivity, reported as interrupted or unknown.
 * Any other kind: hands the error to a ProxyActivity.
 */
class FailureDispatcher(
    val owner : Activity,
    val kind  : Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val activity = owner as HiddenActivity
                // Only an ApiException whose statusCode is in P1.a_2.a counts as interrupted. Any
                // other exception, whatever its code, is reported as CREATE_UNKNOWN.
                val errName = if (e is ApiException && P1.a_2.a.contains(e.statusCode))
                    "CREATE_INTERRUPTED" else "CREATE_UNKNOWN"
                // The activity must already hold a result receiver, or this throws.
                val resultReceiver = activity.a!!
                activity.a(resultReceiver, errName,
                    "During save password, found password failure response from one tap " + e.message)
            }
            else -> {
                val activity = owner as GoogleSignInAction.ProxyActivity
                activity.finishWithError(e)
            }
        }
    }
}
