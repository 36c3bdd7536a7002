package io.mimera.exlib.action

import actionstore.ExAuthType
import actionstore.ExLibConfig
import actionstore.ExUrlType
import android.content.Context
import android.os.Bundle
import android.util.Base64
import app.auth.error.AuthErrorReason
import app.auth.error.ClientError
import app.intent.LoginIntents
import app.log.SdkLogger
import app.manager.KakaoTalkManager
import app.user.AccessTokenHandler
import app.user.UserRepository
import auth.ExAuth
import com.kakao.sdk.common.KakaoSdk
import io.mimera.exlib.action.ExAction.ExResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.MessageDigest
import app.auth.error.ApiException
import network.await
import remote.api.SignInApi

class KakaoSignInAction(
    private val context: Context,
    private val config: ExLibConfig,
    private val api: SignInApi,
    private val tokenStorage: ExAuth,
) : ExAction<String, Boolean>(ActionConfig.KAKAO
) {
    /**
     * The Kakao SDK is initialised here, once, through the lazy availability check. Without
     * KAKAO_CLIENT_ID every dispatch returns false.
     */
    override fun isAvailable(): Boolean {
        if (config.hasValue(ExUrlType.KAKAO_CLIENT_ID)) {
            val kakaoClientId = config.getRequired(ExUrlType.KAKAO_CLIENT_ID)
            // For client id "abc" the scheme is "kakaoabc".
            val customScheme = "kakao$kakaoClientId"
            KakaoSdk.init(
                context,
                kakaoClientId,
                customScheme,
                false,
            )
            return true;
        }
        return false
    }

    override fun processAction(
        context: Context,
        data: String?,
        callback: (ExResult<Boolean>) -> Unit
    ): Boolean {
        UserRepository.instance
        // Declines without invoking the callback, so bridge yields "".
        if (!KakaoTalkManager.instance.isInstalled(context)) {
            return false
        }
        val manager = KakaoTalkManager.instance
        val repository = UserRepository.instance
        val codeVerifier = KakaoTalkManager.createCodeVerifier()

        // On a token, exchanges it with the sign-in API. The token is stored only when the
        // returned accessToken is non-empty; otherwise the result is success(false).
        val handler = AccessTokenHandler(codeVerifier) { token, error ->
            if (error != null) {
                callback.invoke(ExResult(action.name, false, null, error))
            } else if (token != null) {
                // The callback runs on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = api.signInKakao(token.accessToken).await()
                        if (result.code == 200) {
                            if (result.data?.accessToken?.isNotEmpty() == true) {
                                tokenStorage.saveToken(
                                    ExAuthType.Kakao,
                                    result.data!!,
                                )
                                callback.invoke(success(true))
                            } else {
                                callback.invoke(success(false))
                            }
                        } else {
                            callback.invoke(fail(result.message ?: "signin failed"))
                        }
                    } catch (e: ApiException) {
                        callback.invoke(fail(e.message ?: "signin failed"))
                    }

                }
            } else {
                callback.invoke(fail("kakao talk login failed"))
            }
        }

        val handle = !manager.isInstalled(context)
        if (handle) {
            handler.invoke(
                null,
                ClientError(AuthErrorReason.NotSupported, "KakaoTalk not installed")
            )
        } else {
            try {
                val clientId = manager.clientInfo.clientId()
                val redirectUri = manager.clientInfo.redirectUri()
                val state = manager.stateProvider.state()
                val parameters = Bundle()

                // Calculate the code challenge from the code verifier
                val bytes = MessageDigest.getInstance("SHA-256").digest(
                    codeVerifier.toByteArray(
                        Charsets.UTF_8
                    )
                )
                val codeChallenge =
                    Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)

                parameters.putString("code_challenge", codeChallenge);
                parameters.putString("code_challenge_method", "S256");

                // The login result returns through callbackFactory(handler).
                context.startActivity(
                    LoginIntents.create(
                        context, 10012, clientId,
                        redirectUri, state, parameters, manager.callbackFactory(handler)
                    )
                )
            } catch (e: Throwable) {
                // Any failure building or launching the intent reaches the callback as an error.
                SdkLogger.error(e)
                handler.invoke(null, e)
            }
        }

        // Both branches return true, because the callback has either already been invoked or will
        // come through the handler.
        return !handle || true
    }
}
