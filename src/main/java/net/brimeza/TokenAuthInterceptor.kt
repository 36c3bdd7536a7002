/*
 * Reads the result of chain.c once, returns it rebuilt when it succeeded or carries no parsable
 * error code, and only for InsufficientScope blocks on TokenManager and calls chain.c again with
 * the new token. A missing scope list or a failed token request ends in AuthException instead of a
 * response.
 */
package net.brimeza

import Vb.C_2
import Vb.D_2
import Vb.t_2
import ac.f_2
import app.auth.error.AppContextInfo
import app.auth.error.AuthError
import app.auth.error.OAuthError
import app.auth.error.OAuthErrorCode
import app.context.AppContextHolder
import app.exception.AuthException
import app.http.withToken
import app.manager.TokenManager
import app.token.AccessToken
import app.util.JsonUtil
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Reads the error body of a failed response and, in case of [OAuthErrorCode.InsufficientScope],
 * requests a new access token with the required scopes listed in [OAuthError] and repeats
 * the request with it.
 */
class TokenAuthInterceptor: t_2 {

    val contextInfo: AppContextInfo =
        AppContextHolder.applicationContextInfo

    @Throws(IOException::class)
    override fun a(chain: f_2): C_2 {
        val originalResponse = chain.c(chain.e)

        // The body text is read once through h?.h(); the returned response is rebuilt from
        // originalResponse.d() with g set to a value made from that text, so it carries the same
        // text.
        val responseBodyString = originalResponse.h?.h()
        val response = originalResponse.d()
            .apply { g = responseBodyString?.let { D_2.b.a(it, originalResponse.h!!.d()) } }
            .a()

        val responseBody = responseBodyString?.let { D_2.b.a(it, originalResponse.h!!.d()) }

        if (!response.isSuccessful && responseBodyString != null) {
            val oauthError = JsonUtil.fromJson(responseBodyString, OAuthError::class.java)
            // The error field is parsed a second time as JSON into OAuthErrorCode; if either parse
            // gives null, the response is returned as is.
            val errorCode = oauthError?.let {
                JsonUtil.fromJson(it.error.toString(), OAuthErrorCode::class.java)
            }

            if (errorCode != null) {
                val authError = AuthError(response.d, errorCode, oauthError)
                val requiredScopes = authError.oauthError.requiredScopes

                // Only InsufficientScope is handled; every other code falls through to return the
                // rebuilt response.
                when (authError.errorCode) {
                    OAuthErrorCode.InsufficientScope -> {
                        // Without required scopes there is nothing to request, so it fails with an
                        // Unknown code and Int.MAX_VALUE in the OAuthError, keeping the original
                        // scope lists.
                        if (requiredScopes.isNullOrEmpty()) throw AuthException(AuthError(
                            response.d,
                            OAuthErrorCode.Unknown,
                            OAuthError(
                                Int.MAX_VALUE,
                                "requiredScopes not exist",
                                null,
                                requiredScopes = authError.oauthError.requiredScopes,
                                acceptedScopes = authError.oauthError.acceptedScopes
                            )
                        ))

                        // The Ref holders let the callback hand its token and error back to this
                        // thread, and the latch count of 1 is released by the single countDown in
                        // the callback.
                        val errorRef = Ref.ObjectRef<Throwable>()
                        val cancelSignal = CountDownLatch(1)
                        val accessTokenRef = Ref.ObjectRef<AccessToken?>()

                        TokenManager.instance.getAccessToken(
                            requiredScopes = requiredScopes
                        ) { token, error ->
                            accessTokenRef.element = token
                            errorRef.element = error
                            cancelSignal.countDown()
                        }
                        // Blocks the calling thread until the token request has finished.
                        cancelSignal.await()

                        val retryResponse = accessTokenRef.element?.accessToken?.let {
                            chain.c(
                                response.a.withToken(
                                    it
                                )
                            )
                        }
                        // If no token or no access token string came back, the callback's error is
                        // thrown wrapped in AuthException.
                        return retryResponse
                            ?: throw AuthException(errorRef.element!!)
                    }
                    else -> {}
                }
            }
        }

        return response
    }
}
