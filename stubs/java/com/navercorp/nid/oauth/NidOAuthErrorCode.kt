package com.navercorp.nid.oauth

/** Stand-in for the Naver login SDK's NidOAuthErrorCode (com.navercorp.nid:oauth, not served here). */
enum class NidOAuthErrorCode(val code: String) { NONE("") }
