package actionstore

import io.mimera.fenlenix.R

/**
 * The Ex library's settings, each read from a string resource when ExLibConfig starts; a required
 * one may not stay blank.
 */
enum class ExUrlType(val resId: Int, val required: Boolean) {
    AUTH_URL(R.string.zalritor_authurl, true),
    API_URL(R.string.zalritor_apiurl, true),
    WEB_URL(R.string.zalritor_weburl, true),
    GOOGLE_CLIENT_ID(R.string.zalritor_google_client_id, false),
    NAVER_CLIENT_ID(R.string.zalritor_naver_client_id, false),
    NAVER_CLIENT_SECRET(R.string.zalritor_naver_client_secret, false),
    NAVER_CLIENT_NAME(R.string.zalritor_naver_client_name, false),
    KAKAO_CLIENT_ID(R.string.zalritor_kakao_client_id, false)
}

enum class Flavor { NONE, FENLENIX }

enum class ExEnvironment { PRODUCTION, DEVELOPMENT }
