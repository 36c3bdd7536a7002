/*
 * Signs a user in with Naver and trades the Naver access token for the library's own token.
 * isAvailable must run first: it checks the client id and secret and initializes the SDK.
 * processAction stores the caller's callback, then, by SDK state, starts interactive login,
 * refreshes the token, or goes straight to signInWithAccessToken. NaverLoginCallback sends SDK
 * results back into signInWithAccessToken or the stored callback, and the server response becomes
 * success(true), success(false) or fail.
 */
package io.mimera.exlib.action

import actionstore.ExEnvironment
import actionstore.ExLibConfig
import actionstore.ExUrlType
import actionstore.SignInProvider
import android.content.Context
import android.widget.Toast
import auth.ExAuth
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nid.oauth.OAuthLoginCallback
import exception.ExBadRequestException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remote.api.SignInApi
import retrofit2.await
import timber.log.Timber

/**
 * 네이버 SSO 액션
 *
 */
class NaverSignInAction(
    private val context: Context,
    private val credentials: ExLibConfig,
    private val apiClient: SignInApi,
    private val tokenStore: ExAuth,
) : ExAction<String, Boolean>(ActionConfig.Naver) {

    /**
     * Set by processAction and read by signInWithAccessToken and NaverLoginCallback, so those must
     * run only after processAction has run; a later processAction call replaces it.
     */
    private lateinit var callback: (ExAction.ExResult<Boolean>) -> Unit
    /**
     * One shared instance; as an inner class it reaches callback and the action's success and fail
     * helpers.
     */
    private val loginCallback = NaverLoginCallback()

    override fun isAvailable(): Boolean {
        // Returns false before any SDK setup when either value is missing, so the SDK stays
        // uninitialized.
        if (!ExLibConfig.hasValue(ExUrlType.NAVER_CLIENT_ID) ||
            !ExLibConfig.hasValue(ExUrlType.NAVER_CLIENT_SECRET)) {
            return false
        }

        if (ExLibConfig.environment != ExEnvironment.PRODUCTION) {
            NaverIdLoginSDK.showDevelopersLog(true)
        }

        val naverClientId = ExLibConfig.getRequired(ExUrlType.NAVER_CLIENT_ID)
        val naverClientSecret = ExLibConfig.getRequired(ExUrlType.NAVER_CLIENT_SECRET)
        val naverClientName = ExLibConfig.getRequired(ExUrlType.NAVER_CLIENT_NAME)

        // NaverIdLoginSDK 초기화
        NaverIdLoginSDK.initialize(context, naverClientId, naverClientSecret, naverClientName)

        return true
    }

    /**
     * 로그인 처리.
     *
     *
     * @param context 실행 요청한 컨텍스트
     * @param serializable 전달 값
     * @param callback 액션 수행 결과 콜백
     * @return Boolean 액션 수행 결과 이벤트가 일어날지 여부
     */
    override fun processAction(context: Context, serializable: String?, callback: (ExAction.ExResult<Boolean>) -> Unit): Boolean {
        this.callback = callback

        Timber.e("NaverIdLoginSDK state=${NaverIdLoginSDK.getState()}")
        // 로그인 상태에 따라 처리
        when (NaverIdLoginSDK.getState()) {
            // For NEED_INIT only a toast is shown and no callback is made.
            NidOAuthLoginState.NEED_INIT, NidOAuthLoginState.NEED_LOGIN -> {
                if (NaverIdLoginSDK.getState() == NidOAuthLoginState.NEED_INIT) {
                    Toast.makeText(context.applicationContext, "SDK 초기화가 필요합니다.", Toast.LENGTH_SHORT).show()
                } else {
                    // The login's result reaches loginCallback.
                    NaverIdLoginSDK.authenticate(context, loginCallback)
                }
            }
            NidOAuthLoginState.NEED_REFRESH_TOKEN -> {
                // The refresh result arrives at loginCallback, whose onSuccess continues into
                // signInWithAccessToken.
                CoroutineScope(Dispatchers.Main).launch {
                    NidOAuthLogin().callRefreshAccessTokenApi(this@NaverSignInAction.context, loginCallback)
                }
            }
            else -> {
                signInWithAccessToken()
            }
        }

        // Returns true in every branch, including the NEED_INIT toast case.
        return true
    }

    fun signInWithAccessToken() {
        val accessToken = NaverIdLoginSDK.getAccessToken()
        val refreshToken = NaverIdLoginSDK.getRefreshToken()
        // 0 means no stored expiry.
        val expiresAtMillis = NaverIdLoginSDK.getExpiresAt()
        val tokenType = NaverIdLoginSDK.getTokenType()
        // Tokens are logged as "****" when present and as null when absent.
        val info = "Naver Login AccessToken=${accessToken?.let { "****" }}, RefreshToken=${refreshToken?.let { "****" }}, ExpiresAt=${expiresAtMillis}, TokenType=$tokenType"
        Timber.e(info)
        if (accessToken != null) {
            // The token is already held in accessToken, so the server exchange below still has it
            // after the Naver session is cleared.
            NaverIdLoginSDK.logout()
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = apiClient.signInNaver(
                        ExLibConfig.getRequired(ExUrlType.NAVER_CLIENT_ID),
                        accessToken,
                    ).await()
                    // Code 200 with a non-empty token saves it and reports success(true); code 200
                    // with a null or empty token reports success(false); any other code reports
                    // the server message, or "signin failed" when it is null.
                    if (response.code == 200) {
                        if (!response.data?.accessToken.isNullOrEmpty()) {
                            // data is non-null here because the check above passes only when
                            // data.accessToken is non-empty.
                            tokenStore.saveToken(SignInProvider.Naver, response.data!!)
                            callback(success(true))
                        } else {
                            callback(success(false))
                        }
                    } else {
                        callback(fail(response.message ?: "signin failed"))
                    }
                } catch (err: Exception) {
                    err.printStackTrace()
                    callback(fail(err.message ?: "signin failed"))
                }
            }
        } else {
            // With no access token, the SDK's last error is reported as "code : description"
            // before logging out.
            val errorCode = NaverIdLoginSDK.getLastErrorCode()
            val errorDesc = NaverIdLoginSDK.getLastErrorDescription()
            callback(fail(errorCode.code + " : " + errorDesc))
            NaverIdLoginSDK.logout()
        }
    }

    /**
     * Oauth 로그인 이벤트 처리용 콜백.
     * 네이버 로그인 API 응답 처리.
     */
    inner class NaverLoginCallback : OAuthLoginCallback {
        // OAuth 로그인 성공
        override fun onSuccess() {
            signInWithAccessToken()
        }

        // OAuth 로그인 실패 (-1: 사용자 취소)
        override fun onFailure(httpStatus: Int, message: String) {
            // A status of -1 becomes a result carrying ExBadRequestException "Naver login
            // canceled"; every other status goes to onError.
            if (httpStatus == -1) {
                callback(ExAction.ExResult<Boolean>(action.name, false, null, ExBadRequestException("Naver login canceled", null)))
            } else {
                onError(httpStatus, message)
            }
        }

        // OAuth 로그인 오류: 마지막 오류 코드와 설명을 전달
        override fun onError(code: Int, message: String) {
            // The code and message arguments are not used; the SDK's last recorded error is
            // reported.
            val errorCode = NaverIdLoginSDK.getLastErrorCode()
            val errorDesc = NaverIdLoginSDK.getLastErrorDescription()

            callback(fail(errorCode.code + " : " + errorDesc))
        }
    }
}
