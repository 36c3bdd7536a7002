package io.mimera.exlib.action

import A.K_2
import J.F_2
import actionstore.ExEnvironment
import actionstore.ExLibConfig
import actionstore.ExProvider
import actionstore.ExUrlType
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import auth.ExAuth
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import exception.ExBadRequestException
import java.io.Serializable
import k8.p_2
import k8.q_2
import k8.t_2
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
) : ExAction(ActionConfig.Naver) {

    /**
     * Assigned only in processAction; signInWithAccessToken and NaverLoginCallback both invoke it,
     * so reaching either before processAction throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: (ExAction.ExResult<Boolean>) -> Unit
    private val loginCallback = NaverLoginCallback()

    /**
     * Returns false only when the client ID or secret is missing; otherwise it configures SDK
     * state as a side effect on every call and returns true.
     */
    override fun isAvailable(): Boolean {
        if (!credentials.hasValue(ExUrlType.NAVER_CLIENT_ID) ||
            !credentials.hasValue(ExUrlType.NAVER_CLIENT_SECRET)) {
            return false
        }

        if (credentials.environment != ExEnvironment.PRODUCTION) {
            j8.c.a = j8.a_2().apply { a = "" }
        }

        val naverClientId = credentials.getRequired(ExUrlType.NAVER_CLIENT_ID)
        val naverClientSecret = credentials.getRequired(ExUrlType.NAVER_CLIENT_SECRET)
        val naverClientName = credentials.getRequired(ExUrlType.NAVER_CLIENT_NAME)

        // NaverIdLoginSDK 초기화
        o8.a_2.b_4 = context.applicationContext

        var managerSdk = o8.a_2.a_5

        // The preference file is read and then deleted only when this stored value is null or
        // empty. Exceptions other than SecurityException are discarded by runCatching.
        val curHashVal = q_2.a()
        if (curHashVal.isNullOrEmpty()) {
            val pref = o8.a_2.b().getSharedPreferences("NaverOAuthLoginPreferenceData", Context.MODE_PRIVATE)

            // SecurityException 발생 시 기존 값을 지우고 암호화 저장소를 새로 만든다
            val exception = kotlin.runCatching {
                managerSdk.d(pref)
            }.exceptionOrNull()
            if (exception is SecurityException) {
                val editor = pref.edit()
                q_2.a.forEach {
                    editor.remove(it)
                }
                editor.apply()
                val newPref = A2.a_2.a(o8.a_2.b(), "NaverOAuthLoginPreferenceData", o8.a_2.c_3.value as A2.e_2)
                managerSdk.d(newPref)
                val editForNew = newPref.edit() as A2.a_2.a_3
                editForNew.clear()
                editForNew.apply()
            }
            // Runs whether or not the SecurityException branch was taken.
            o8.a_2.b().deleteSharedPreferences("NaverOAuthLoginPreferenceData")
        }
        managerSdk = o8.a_2.a_5
        // OAuth 로그인 정보를 저장할 클라이언트 ID
        managerSdk.f("CLIENT_ID", naverClientId)
        // OAuth 로그인 정보를 저장할 클라이언트 SECRET
        managerSdk.f("CLIENT_SECRET", naverClientSecret)
        // OAuth 로그인 정보를 저장할 클라이언트 이름
        managerSdk.f("CLIENT_NAME", naverClientName)
        // OAuth 로그인 정보를 저장할 인증 후 콜백 Intent URI
        managerSdk.f("CALLBACK_URL", context.packageName)

        q_2.e(1)
        q_2.f("")

        // For package "com.example.app" this gives "NaverIdLogin|com.example.app|".
        val dimDialogBroadcastActionPropertyValue = "NaverIdLogin|" + context.packageName + "|"
        j8.c.a.a(dimDialogBroadcastActionPropertyValue)

        Cb.c.b_4 = context.applicationContext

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
    override fun processAction(context: Context, serializable: Serializable?, callback: (ExAction.ExResult<Boolean>) -> Unit): Boolean {
        // Throws ClassCastException for a non-String value. The result is otherwise unused.
        serializable as String?
        this.callback = callback

        Timber.e("NaverIdLoginSDK state=${Cb.c.H()}")
        // 로그인 상태(p_2)의 순서값에 따라 처리
        when (Cb.c.H().ordinal) {
            1 -> {
                if (Cb.c.H() == p_2.NEED_INIT) {
                    Toast.makeText(context.applicationContext, "SDK 초기화가 필요합니다.", Toast.LENGTH_SHORT).show()
                } else {
                    // Registered before the bridge activity starts so its result reaches
                    // loginCallback.
                    Cb.c.a = loginCallback
                    val orientation = context.resources.configuration.orientation
                    val intent = Intent(context, NidOAuthBridgeActivity::class.java)
                    intent.putExtra("orientation", orientation)
                    context.startActivity(intent)
                    (context as? Activity)?.overridePendingTransition(0, 0)
                }
            }
            2 -> {
                CoroutineScope(Dispatchers.Main).launch(
                    block = k8.h_2(F_2(), this.context, loginCallback, null) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                signInWithAccessToken()
            }
        }

        // Also true on the NEED_INIT toast branch, where the callback is never invoked.
        return true
    }

    fun signInWithAccessToken() {
        val accessToken = Cb.c.B()
        val refreshToken = q_2.d()
        val managerSdk = o8.a_2.a_5
        // EXPIRES_AT is read under the manager's lock; 0 means no stored expiry.
        val expiresAtMillis = synchronized(managerSdk) {
            o8.a_2.c().getLong("EXPIRES_AT", 0L)
        }
        val tokenType = managerSdk.a("TOKEN_TYPE")
        // Tokens appear as "****" when present and "null" when absent, so raw values never reach
        // the log.
        val info = "Naver Login AccessToken=${accessToken?.let { "****" }}, RefreshToken=${refreshToken?.let { "****" }}, ExpiresAt=${expiresAtMillis}, TokenType=$tokenType"
        Timber.e(info)
        // The token is already held locally, so stored tokens are cleared before the server
        // exchange. A repeated call then takes the error branch.
        if (accessToken != null) {
            managerSdk.f("ACCESS_TOKEN", "")
            managerSdk.f("REFRESH_TOKEN", "")
            q_2.e(1)
            q_2.f("")
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = apiClient.signInNaver(
                        credentials.getRequired(ExUrlType.NAVER_CLIENT_ID),
                        accessToken,
                    ).await()
                    // HTTP 200 with an empty token gives success(false). Other codes and thrown
                    // exceptions give fail.
                    if (response.code == 200) {
                        if (!response.data?.accessToken.isNullOrEmpty()) {
                            tokenStore.saveToken(ExProvider.Naver, response.data)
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
            val errorCode = Cb.c.F()
            val errorDesc = managerSdk.a("LAST_ERROR_DESC")
            // Error path also clears the stored tokens, after reporting.
            callback(fail(K_2.b(errorCode) + " : " + errorDesc))
            managerSdk.f("ACCESS_TOKEN", "")
            managerSdk.f("REFRESH_TOKEN", "")
            q_2.e(1)
            q_2.f("")
        }
    }

    /**
     * Oauth 로그인 이벤트 처리용 콜백.
     * 네이버 로그인 API 응답 처리.
     */
    inner class NaverLoginCallback : t_2 {
        // OAuth 로그인 성공
        override fun onSuccess() {
            signInWithAccessToken()
        }

        // OAuth 로그인 실패 (-1: 사용자 취소)
        override fun a(httpStatus: Int, message: String) {
            if (httpStatus == -1) {
                callback(ExAction.ExResult<Boolean>(config.id, false, null, ExBadRequestException("Naver login canceled", null)))
            } else {
                // Any status other than -1 is handled as a generic error.
                c(message)
            }
        }

        // OAuth 로그인 오류: 마지막 오류 코드와 설명을 전달
        override fun c(message: String) {
            // The message argument is ignored; the reported text comes from the SDK's last stored
            // error code and description.
            val errorCode = Cb.c.F()
            val errorDesc = o8.a_2.a_5.a("LAST_ERROR_DESC")

            callback(fail(K_2.b(errorCode) + " : " + errorDesc))
        }
    }
}
