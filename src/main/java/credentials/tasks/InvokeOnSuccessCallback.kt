package credentials.tasks

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a successful result to the begin-sign-in intent handler.
 */
class InvokeOnSuccessCallback(
    function: BeginSignInIntentHandler
) : OnSuccessListener<Any?> {
    val function: (Any?) -> Any? = function

    override fun onSuccess(result: Any?) {
        // The handler returns Unit, which is dropped because onSuccess returns nothing.
        function.invoke(result)
    }
}
