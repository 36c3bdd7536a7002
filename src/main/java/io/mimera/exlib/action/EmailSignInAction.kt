/*
 * Signs a user in with email data on a background IO coroutine and reports the outcome through a
 * callback instead of a return value. The sign-in API response is checked for a 200 code. A
 * non-empty access token is saved through ExAuth under the Email provider before success(true) is
 * reported. The injected fields must be set before processAction runs.
 */
package io.mimera.exlib.action

import android.content.Context
import remote.api.SignInApi
import auth.ExAuth
import actionstore.SignInProvider
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.exlib.client.dto.ExTokenData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import retrofit2.HttpException
import retrofit2.await

class EmailSignInAction(config: ActionConfig<ExEmailData, Boolean>) : ExAction<ExEmailData, Boolean>(config) {

    @Inject
    lateinit var authClient: SignInApi

    @Inject
    lateinit var exAuth: ExAuth

    override fun isAvailable() = true

    /**
     * Returns true as soon as the coroutine is launched, so the result arrives later on an IO
     * thread; null params report fail("Code is null") and return false.
     */
    override fun processAction(context: Context, params: ExEmailData?, callback: (ExResult<Boolean>) -> Unit) = params?.run {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                authClient.signInEmail(this@run).await().run {
                    // This is the code field of the response body, not the HTTP status, so a body
                    // code other than 200 becomes a fail result.
                    if (code != 200) {
                        callback(fail(message ?: "signin failed"))
                        return@launch
                    }

                    (data as? ExTokenData)?.run {
                        // A missing or empty token, or data that is not ExTokenData, yields
                        // success(false) and saves nothing.
                        if (this.accessToken != null && this.accessToken.isNotEmpty()) {
                            exAuth.saveToken(SignInProvider.Email, this)
                            callback(success(true))
                        } else {
                            callback(success(false))
                        }
                    } ?: callback(success(false))
                }
            } catch (e: HttpException) {
                // Only HttpException and IOException are caught here, so any other exception propagates out of the
                // coroutine.
                callback(fail(e.message ?: "signin failed"))
            } catch (e: IOException) {
                callback(fail(e.message ?: "signin failed"))
            }
        }
        true
    } ?: {
        callback(fail("Code is null"))
        false
    }()
}
