/*
 * Handles a token API response: an error goes to onFailure; otherwise the JSON is cached under
 * accessToken, then passed to onSuccess.
 */
package app.login

import api.ApiRequest
import api.ApiResponse

class TokenResultListener(
    val callback: LoginRequests.LoginCallback,
    val accessToken: String
) : ApiRequest.Callback {

    override fun onResult(tokenResult: ApiResponse) {
        val tokenError = tokenResult.error
        if (tokenError != null) {
            callback.onFailure(tokenError.exception)
        } else {
            // A response with neither error nor JSON throws, so no callback runs.
            val token = tokenResult.jsonObject ?: error("Required value was null.")
            TokenCache.cache.put(accessToken, token)
            callback.onSuccess(token)
        }
    }
}
