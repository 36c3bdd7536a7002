package credentials.tasks

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a successful result to the sign-in intent handler.
 */
class InvokeOnSuccessListener(function: GetSignInIntentHandler) : OnSuccessListener<Any?> {
    /**
     * Kept as the plain function type, so onSuccess calls invoke directly.
     */
    val function: (Any?) -> Any? = function

    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
