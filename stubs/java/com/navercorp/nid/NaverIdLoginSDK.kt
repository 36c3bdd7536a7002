package com.navercorp.nid

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nid.oauth.OAuthLoginCallback
import java.util.UUID

/**
 * Stand-in for the Naver login SDK's NaverIdLoginSDK (com.navercorp.nid:oauth, not served here)
 * and for the Naver login page it opens: logging in gives (on the main thread) tokens for this
 * device's account, an id made once per install, kept in preferences like the SDK keeps its own.
 * The account server stand-in accepts any non-empty token and keeps one user per token.
 */
object NaverIdLoginSDK {
    private var prefs: SharedPreferences? = null
    private var clientId: String? = null

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        prefs = context.applicationContext.getSharedPreferences("naver_stand_in", Context.MODE_PRIVATE)
        this.clientId = clientId
    }

    fun showDevelopersLog(isShow: Boolean) {
        Log.d("NaverIdLoginSDK", "developer log $isShow")
    }

    fun getState(): NidOAuthLoginState = when {
        prefs == null -> NidOAuthLoginState.NEED_INIT
        !getAccessToken().isNullOrEmpty() -> NidOAuthLoginState.OK
        !getRefreshToken().isNullOrEmpty() -> NidOAuthLoginState.NEED_REFRESH_TOKEN
        else -> NidOAuthLoginState.NEED_LOGIN
    }

    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        val p = prefs!!
        val account = p.getString("account", null)
            ?: UUID.randomUUID().toString().also { p.edit().putString("account", it).apply() }
        p.edit().putString("REFRESH_TOKEN", "naver-refresh.$clientId.$account").apply()
        refresh(callback)
    }

    /** Turns the refresh token into an access token valid for an hour. */
    internal fun refresh(callback: OAuthLoginCallback) {
        prefs!!.edit().putString("ACCESS_TOKEN", getRefreshToken()!!.replaceFirst("naver-refresh.", "naver."))
            .putLong("EXPIRES_AT", System.currentTimeMillis() / 1000 + 3600)
            .putString("TOKEN_TYPE", "bearer").apply()
        Handler(Looper.getMainLooper()).post { callback.onSuccess() }
    }

    fun getAccessToken(): String? = prefs?.getString("ACCESS_TOKEN", null)?.ifEmpty { null }
    fun getRefreshToken(): String? = prefs?.getString("REFRESH_TOKEN", null)?.ifEmpty { null }
    fun getExpiresAt(): Long = prefs?.getLong("EXPIRES_AT", 0L) ?: 0L
    fun getTokenType(): String? = prefs?.getString("TOKEN_TYPE", null)

    /** The stand-in's login does not fail, so there is never an error to report. */
    fun getLastErrorCode(): NidOAuthErrorCode = NidOAuthErrorCode.NONE
    fun getLastErrorDescription(): String = ""

    fun logout() {
        prefs?.edit()?.putString("ACCESS_TOKEN", "")?.putString("REFRESH_TOKEN", "")?.apply()
    }
}
