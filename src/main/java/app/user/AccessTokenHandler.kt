/*
 * Turns a code-or-error callback into an AuthToken callback. An error is passed straight through;
 * otherwise the code is exchanged for a token through the shared TokenManager.
 */
package app.user

import app.auth.AuthToken
import app.manager.TokenManager

class AccessTokenHandler(
    private val token: String,
    private val callback: (AuthToken?, Throwable?) -> Unit
) : (String?, Throwable?) -> Unit {
    override fun invoke(code: String?, error: Throwable?) {
        if (error != null) {
            callback(null, error)
            return
        }
        // When error is null, code must be non-null, or the !! throws.
        TokenManager.lazyInstance.value.requestToken(code!!, token) { token: AuthToken?, error: Throwable? ->
            callback(
                token,
                error
            )
        }
    }

}
