package com.kakao.sdk.auth.model

/** Stand-in for the Kakao SDK's OAuthToken (com.kakao.sdk:v2-auth, not served here). */
class OAuthToken(val accessToken: String)
