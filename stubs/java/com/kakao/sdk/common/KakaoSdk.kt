package com.kakao.sdk.common

import android.content.Context

/**
 * Stand-in for the Kakao SDK's KakaoSdk (com.kakao.sdk:v2-common, not served here): remembers the
 * app it was set up for, which makes KakaoTalk login available.
 */
object KakaoSdk {
    var appKey: String? = null
        private set
    var applicationContext: Context? = null
        private set

    fun init(context: Context, appKey: String, customScheme: String? = null, loggingEnabled: Boolean? = null) {
        this.applicationContext = context.applicationContext
        this.appKey = appKey
    }
}
