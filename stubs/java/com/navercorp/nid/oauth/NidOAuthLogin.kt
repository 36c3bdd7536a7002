package com.navercorp.nid.oauth

import android.content.Context
import com.navercorp.nid.NaverIdLoginSDK

/**
 * Stand-in for the Naver login SDK's NidOAuthLogin (com.navercorp.nid:oauth, not served here):
 * renews the access token from the stored refresh token.
 */
class NidOAuthLogin {
    fun callRefreshAccessTokenApi(context: Context, callback: OAuthLoginCallback) {
        NaverIdLoginSDK.refresh(callback)
    }
}
