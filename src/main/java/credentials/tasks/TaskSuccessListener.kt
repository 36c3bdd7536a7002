package credentials.tasks

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * kind=0: passes the result to a callback. Any other kind: sets the result on a TaskCompletionSource.
 */
class TaskSuccessListener(
    val target   : Any?,
    val kind     : Int
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0 needs a one-argument function as target. Any other kind needs a
            // TaskCompletionSource; a mismatch throws ClassCastException.
            0 -> (target as (Any?) -> Any?).invoke(result)
            else -> (target as TaskCompletionSource<Any?>).setResult(result)
        }
    }
}
