/*
 * Signs in with KakaoTalk and exchanges the Kakao access token for the app's own token.
 * isAvailable initializes the Kakao SDK when a client id is configured. processAction starts the
 * KakaoTalk login, and its handler sends the Kakao access token to SignInApi on the main
 * dispatcher. A response with a non-empty access token is saved through ExAuth under the Kakao
 * provider, and the callback receives true after a save, false when there is no token, and a
 * failure for errors.
 */
package io.mimera.exlib.action

import actionstore.ExLibConfig
import actionstore.ExUrlType
import actionstore.SignInProvider
import android.content.Context
import auth.ExAuth
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.user.UserApiClient
import io.mimera.exlib.action.ExAction.ExResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remote.api.SignInApi
import retrofit2.HttpException
import retrofit2.await

/**
 * processAction never reads the String input. The Boolean result reports whether a token was
 * saved.
 */
class KakaoSignInAction(
    private val context: Context,
    private val config: ExLibConfig,
    private val api: SignInApi,
    private val tokenStorage: ExAuth,
) : ExAction<String, Boolean>(ActionConfig.KAKAO
) {
    override fun isAvailable(): Boolean {
        // Because this runs through available, SDK initialization happens at most once. Without a
        // client id, dispatch never reaches processAction.
        if (ExLibConfig.hasValue(ExUrlType.KAKAO_CLIENT_ID)) {
            val kakaoClientId = ExLibConfig.getRequired(ExUrlType.KAKAO_CLIENT_ID)
            // For example, client id 123 gives the scheme kakao123.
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
        // Returning false without calling the callback makes bridge resume with an empty string.
        if (!UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            return false
        }

        val handler: (OAuthToken?, Throwable?) -> Unit = { token, error ->
            if (error != null) {
                // The Kakao SDK error is passed through unchanged, not wrapped in ActionException.
                callback.invoke(ExResult(action.name, false, null, error))
            } else if (token != null) {
                // Each login gets a new scope on the main dispatcher, so the callback runs on the
                // main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = api.signInKakao(token.accessToken).await()
                        if (result.code == 200) {
                            // A 200 response with a missing or empty token counts as
                            // success(false), not as a failure.
                            if (result.data?.accessToken?.isNotEmpty() == true) {
                                tokenStorage.saveToken(
                                    SignInProvider.Kakao,
                                    result.data!!,
                                )
                                callback.invoke(success(true))
                            } else {
                                callback.invoke(success(false))
                            }
                        } else {
                            callback.invoke(fail(result.message ?: "signin failed"))
                        }
                    } catch (e: HttpException) {
                        // Non-success HTTP responses raised by await are reported with the
                        // exception's message.
                        callback.invoke(fail(e.message ?: "signin failed"))
                    } catch (e: Exception) {
                        callback.invoke(fail(e.message ?: "signin failed"))
                    }

                }
            } else {
                // Reached when the SDK returns neither a token nor an error.
                callback.invoke(fail("kakao talk login failed"))
            }
        }

        // The login result returns through handler.
        UserApiClient.instance.loginWithKakaoTalk(context, callback = handler)

        // True tells dispatch that the login has started. The outcome arrives later, only through
        // handler.
        return true
    }
}
