package io.mimera.fenlenix.data

import androidx.annotation.Keep

// 사용자 기본 데이터
// 로그인 상태, 일일 작업 ID, 사용자 고유 식별자, 닉네임 및 각종 알림 설정 여부 포함

@Keep
data class UserData(
        var signIn: Boolean = false,
        var dailyWorkId: String? = null,
        val sid: String? = null,
        val nickname: String,
        var permissionNotice: Boolean = false,
        var renewalNotice: Boolean = false,
        var emotionRefresh: Boolean = false,
        var pushNotice: Boolean = false,
        var systemPush: Boolean = true,
        var marketingPush: Boolean? = null
)
