/*
 * Runs Google sign-in through a transparent proxy activity and trades the returned Google ID token
 * for a session token. processAction starts ProxyActivity with the client ID and a callback
 * handler bound to the main looper. The activity asks Identity for a sign-in intent and launches
 * it. Its result handler then calls signInGoogle and saves any non-empty access token under the
 * Google provider. Every outcome leaves through finishWith or finishWithError. The injected fields
 * must be assigned in onCreate before the launcher callback runs.
 */
package io.mimera.exlib.action

import timber.log.Timber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import remote.api.SignInApi
import auth.ExAuth
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import actionstore.ExLibConfig
import actionstore.SignInProvider
import actionstore.ExUrlType
import errors.SignInCanceledException
import io.mimera.exlib.client.dto.ExTokenData
import io.mimera.fenlenix.FenleNixApplication
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.await

class GoogleSignInAction(
    @Suppress("unused") context: Context,
    val exl: ExLibConfig
) : ExAction<String, Boolean>(ActionConfig.GoogleSignIn) {

    /**
     * The action is offered only when a Google client ID is configured.
     */
    override fun isAvailable(): Boolean = ExLibConfig.hasValue(ExUrlType.GOOGLE_CLIENT_ID)

    override fun processAction(context: Context, params: String?, callback: (ExResult<Boolean>) -> Unit): Boolean {
        // A blank or null argument falls back to the configured client ID, which is required at
        // this point.
        val audience = if (!params.isNullOrBlank()) params else ExLibConfig.getRequired(ExUrlType.GOOGLE_CLIENT_ID)
        context.startActivity(
            Intent(context, ProxyActivity::class.java)
                .putExtra("io.mimera.ex/action/proxy/arg", ProxyArg(audience, ActionCallbackHandler(callback, this, Handler(Looper.getMainLooper()))))
        )
        // Returning true means only that the proxy was started; the sign-in result reaches the
        // callback later through the handler.
        return true
    }

    class ProxyActivity : ExAction.ProxyActivity<String, Boolean>() {

        @Inject
        lateinit var authClient: SignInApi

        @Inject
        lateinit var exAuth: ExAuth

        // Exchanges the Google ID token from the sign-in intent for an ExLib session
        private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            lifecycleScope.launch {
                try {
                    // Any result other than RESULT_OK, including the user backing out, is reported
                    // as SignInCanceledException.
                    if (result.resultCode != Activity.RESULT_OK) {
                        finishWithError(SignInCanceledException("google signin canceled", null))
                        return@launch
                    }

                    // getSignInCredentialFromIntent throws ApiException on a bad intent, which is
                    // caught below.
                    val token = Identity.getSignInClient(this@ProxyActivity)
                        .getSignInCredentialFromIntent(result.data)
                        .googleIdToken ?: run {
                            finishWithError(RuntimeException("google id token missing"))
                            return@launch
                        }

                    // As in the email flow, the body's code field must be 200, and an empty or
                    // absent token finishes with RESULT_OK and false.
                    authClient.signInGoogle(token).await().run {
                        if (code != 200) {
                            finishWithError(RuntimeException(message ?: "signin failed"))
                            return@launch
                        }

                        Timber.d("GoogleSignIn response=$this")
                        (data as? ExTokenData)?.run {
                            if (accessToken != null && accessToken.isNotEmpty()) {
                                exAuth.saveToken(SignInProvider.Google, this)
                                finishWith(Activity.RESULT_OK, true, null)
                            } else {
                                finishWith(Activity.RESULT_OK, false, null)
                            }
                        } ?: finishWith(Activity.RESULT_OK, false, null)
                    }
                } catch (e: HttpException) {
                    finishWithError(e)
                } catch (e: ApiException) {
                    finishWithError(e)
                } catch (e: IOException) {
                    finishWithError(e)
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The fields Hilt would inject come from the app's component.
            (application as FenleNixApplication).component.let {
                authClient = it.exAuthClient.get()
                exAuth = it.exAuth.get()
            }
            super.onCreate(savedInstanceState)
            // input is the audience passed by processAction; a null input skips to the "not
            // configured" error.
            input?.run {
                GetSignInIntentRequest.builder().setServerClientId(this).build()
            }?.run {
                Identity.getSignInClient(this@ProxyActivity).getSignInIntent(this)
                    .addOnSuccessListener { pendingIntent ->
                        try {
                            // launch can throw if the intent sender cannot be started, so that
                            // case also ends the activity with an error.
                            activityLauncher.launch(
                                IntentSenderRequest.Builder(pendingIntent.intentSender).build()
                            )
                        } catch (e: Exception) {
                            finishWithError(e)
                        }
                    }
                    .addOnFailureListener { e ->
                        finishWithError(e)
                        // Only the failure listener calls finish() explicitly after
                        // finishWithError.
                        finish()
                    }
            } ?: {
                finishWithError(RuntimeException("google client is not configured"))
            }()
        }

        companion object {
            const val DEFAULT_RESULT_CODE = 0
        }
    }
}
