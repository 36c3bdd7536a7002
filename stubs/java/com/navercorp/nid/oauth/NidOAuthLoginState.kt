package com.navercorp.nid.oauth

/** Stand-in for the Naver login SDK's NidOAuthLoginState (com.navercorp.nid:oauth, not served here). */
enum class NidOAuthLoginState { NEED_INIT, NEED_LOGIN, NEED_REFRESH_TOKEN, OK }
