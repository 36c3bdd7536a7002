package com.kakao.sdk.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import java.util.UUID

/**
 * Stand-in for the Kakao SDK's UserApiClient (com.kakao.sdk:v2-user, not served here) and for the
 * KakaoTalk app it logs in through: once KakaoSdk is set up, login answers (on the main thread)
 * with an access token for this device's account, an id made once per install. The account server
 * stand-in accepts any non-empty token and keeps one user per token.
 */
class UserApiClient {
    fun isKakaoTalkLoginAvailable(context: Context): Boolean = KakaoSdk.appKey != null

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        val prefs = context.getSharedPreferences("kakao_stand_in", Context.MODE_PRIVATE)
        val account = prefs.getString("account", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("account", it).apply() }
        val token = OAuthToken("kakao.${KakaoSdk.appKey}.$account")
        Handler(Looper.getMainLooper()).post { callback(token, null) }
    }

    companion object {
        val instance by lazy { UserApiClient() }
    }
}
