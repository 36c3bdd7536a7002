package credentials.tasks

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Passes the result on to the callback; kind=0 and every other kind behave the same.
 */
class SuccessDispatcher(
    val kind     : Int,
    val function : (Any?) -> Any?
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        // Both branches make the same call, so the value of kind never changes the result.
        when (kind) {
            0 -> function.invoke(result)
            else -> {
                function.invoke(result)
            }
        }
    }
}
