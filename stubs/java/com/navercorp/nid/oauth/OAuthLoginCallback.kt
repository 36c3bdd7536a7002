package com.navercorp.nid.oauth

/** Stand-in for the Naver login SDK's OAuthLoginCallback (com.navercorp.nid:oauth, not served here). */
interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
